/*
 * Sends the bind-account request for the current login and maps the reply onto the listener. A
 * transport error reports the network_error string resource, a result with code 0 reports success
 * with the full result, and any other code reports the server's desc text.
 */
package com.selravan.kids.mvp.bindphoneaccount;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.BindUserRelationSetParams;
import com.selravan.kids.network.socket.response.LoginOtherResult;

public class BindModelImpl extends NetworkModel implements Bindmodel {
    @Override
    public void bindPhoneAccount(String userid, final String userkey, final String wxUserid, final String countryCode, final String account, final String password, final onBindPhoneAccountListener listener) {
        BindUserRelationSetParams params = new BindUserRelationSetParams(userid, userkey, wxUserid, countryCode, account, password);
        // The request goes through the inherited loadDataFromServer, and each call's own listener
        // receives the outcome.
        loadDataFromServer(new SocketRequest(params, new NetworkListener<LoginOtherResult>() {
            @Override
            public void onError(VolleyError error) {
                listener.failed(R.string.network_error);
            }

            @Override
            public void onSuccess(LoginOtherResult result) {
                if (result.code == 0)
                    listener.success(result);
                else
                    listener.failed(result.desc);
            }
        }));
    }
}
