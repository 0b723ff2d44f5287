/*
 * Sends a third-party login request built from the nickname and user id held in AppDefault plus
 * the fixed value 1, and turns the server's reply into one callback on the listener. Both login
 * overloads build the same request and handle the reply the same way. A reply counts as success
 * only when its code is 0 and its result is present. Transport errors and every other reply both
 * end in loginError, so the listener cannot tell them apart.
 */
package com.selravan.kids.mvp.login.wx.model;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.login.wx.presenter.OnWXLoginListener;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.LoginOtherParams;
import com.selravan.kids.network.socket.response.LoginOtherResult;

public class WXLoginModelImpl extends NetworkModel implements WxLoginModel {

    AppDefault appDefault = new AppDefault();

    @Override
    public void login(Activity activity,final OnWXLoginListener listener){
       // Nickname and user id are read at call time, so each call sends whatever AppDefault holds
       // at that moment.
       LoginOtherParams loginOtherParams=new LoginOtherParams(appDefault
                                            .getConstWXUserNickName(),appDefault.getWXUserid(),1);
        SocketRequest socketRequest=new SocketRequest(loginOtherParams,
                new NetworkListener<LoginOtherResult>(){

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                listener.loginError();
            }

            @Override
            public void onSuccess(LoginOtherResult response) {
                // The null check matters because the listener's success path reads fields of
                // response.result.
                if(response.code == 0 && response.result != null){
                    listener.loginSuccess(response);
                }else {
                    listener.loginError();
                }
            }
        });
        // Hands the request to the inherited NetworkModel loader; the listener above is called
        // later with the reply.
        this.loadDataFromServer(socketRequest);
    }

    public void login(final OnWXLoginListener listener) {
        LoginOtherParams loginOtherParams=new LoginOtherParams(appDefault
                .getConstWXUserNickName(),appDefault.getWXUserid(),1);
        SocketRequest socketRequest=new SocketRequest(loginOtherParams,
                new NetworkListener<LoginOtherResult>(){

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        listener.loginError();
                    }

                    @Override
                    public void onSuccess(LoginOtherResult response) {
                        if(response.code == 0 && response.result != null){
                            listener.loginSuccess(response);
                        }else {
                            listener.loginError();
                        }
                    }
                });
        this.loadDataFromServer(socketRequest);
    }
}
