/*
 * Builds a socket login request from phone, password and country and hands it to the inherited
 * loadDataFromServer; the reply comes back on one of the two listener methods. On code 0 with a
 * body, the session fields are written to AppDefault before listener.success runs, so the listener
 * can read them at once. A network error reaches the listener as code -1 with the no-connection
 * message; any other reply carries the server's code with the wrong-password message.
 */
package com.selravan.kids.mvp.login.phone.model;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.login.phone.presenter.onLoginListener;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.LoginParams;
import com.selravan.kids.network.socket.response.LoginResult;

/**
 * Network model that logs in with phone number and password, stores the session it gets back, and
 * reports the outcome to the listener.
 */
public class PhoneLoginModelImpl extends NetworkModel {

    public void Login(final String username, final String password, final String country, final onLoginListener listener) {
        SocketRequest socketRequest = new SocketRequest(new LoginParams(username, password, country),
                new NetworkListener<LoginResult>() {

                    @Override
                    public void onError(VolleyError error) {
                        // -1 marks that no reply came, apart from any code the server returns.
                        listener.failed(-1, R.string.app_no_connection);
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        // Code 0 with a null body still falls to the failure branch.
                        if (result.code == 0 && result.result != null) {
                            AppDefault appDefault = new AppDefault();
                            appDefault.setUserid(result.result.userid);
                            appDefault.setUserkey(result.result.userkey);
                            appDefault.setProducts(result.result.products);
                            appDefault.setVideouserid(result.result.videouserid);
                            appDefault.setDisplayUsername(result.result.nickname);
                            appDefault.setApiUsername(result.result.username);
                            // A phone login records that the session is not a WeChat one.
                            appDefault.setLoginByWX(false);
                            listener.success(result);
                        } else {
                            // Every refused reply shows the wrong-password text, whatever the
                            // code's reason; only the code itself tells the cases apart.
                            listener.failed(result.code, R.string.account_password_wrong);
                        }
                    }
                });
        loadDataFromServer(socketRequest);
    }
}
