/*
 * Sends the two server requests that tie the stored WeChat identity to a phone account. newRegist
 * creates a new account from phone and country code, and oldBind links an existing one, adding its
 * password. Both read nickname and user id from AppDefault and pass the type as the string "1". A
 * reply with code 0 goes to the success callback; only the code is tested, so result is passed on
 * as the server sent it. Failures of oldBind carry a string resource id, while newRegist reports
 * failure with no reason.
 */
package com.selravan.kids.mvp.login.wx.model;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.login.wx.presenter.OnWXRegistListener;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.BindUserRelationParams;
import com.selravan.kids.network.socket.request.LoginOtherUpdateParams;
import com.selravan.kids.network.socket.response.LoginOtherResult;

public class WXRegistModelImpl extends NetworkModel implements WXRegistModel{

    AppDefault appDefault = new AppDefault();

    @Override
    public void newRegist(String phone,String countryCode,final OnWXRegistListener listener) {
        // Argument order is nickname, user id, type, country code, phone; oldBind's params add the
        // password last.
        LoginOtherUpdateParams params =new LoginOtherUpdateParams(appDefault.getConstWXUserNickName(),
              appDefault.getWXUserid(),"1",countryCode,phone);
        SocketRequest socketRequest = new SocketRequest(params,new NetworkListener<LoginOtherResult>() {
            @Override
            public void onError(VolleyError error) {
                // Every transport error is reported as a failed registration.
                listener.registError();
            }

            @Override
            public void onSuccess(LoginOtherResult response) {
                // As in oldBind, only code 0 counts; any other reply is a failed registration.
                if(response.code==0){
                    listener.registSuccess(response);
                }else{
                    listener.registError();
                }
            }
        });
        this.loadDataFromServer(socketRequest);
    }

    @Override
    public void oldBind(String phone, String countryCode, String password, final OnWXRegistListener listener) {
        BindUserRelationParams params =new BindUserRelationParams(appDefault.getConstWXUserNickName()
                ,appDefault.getWXUserid(),"1",countryCode,phone,password);
        SocketRequest socketRequest = new SocketRequest(params,new NetworkListener<LoginOtherResult>() {
            @Override
            public void onError(VolleyError error) {
                listener.bindtError(R.string.app_no_connection);
            }

            @Override
            public void onSuccess(LoginOtherResult response) {
                if(response.code==0){
                    listener.bindSuccess(response);
                }else{
                    // Every non-zero code shows the wrong-account-or-password message, whatever
                    // the server's actual reason.
                    listener.bindtError(R.string.account_password_wrong);
                }
            }
        });
        this.loadDataFromServer(socketRequest);
    }
}
