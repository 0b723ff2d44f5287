/*
 * Runs the WeChat login flow for a screen. start checks that the WeChat app is installed, asks
 * OauthService to verify, and on success calls the model, which reports back to this presenter
 * through loginSuccess or loginError. A failed verification and a failed login both end in
 * view.waitLongTime. On success, loginWXSuccess decides from the account type and phone whether
 * the login is complete. Only then does it save the session into AppDefault and a per-user
 * UserDefault before telling the view.
 */
package com.selravan.kids.mvp.login.wx.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.login.wx.OauthService;
import com.selravan.kids.mvp.login.wx.model.WXLoginModelImpl;
import com.selravan.kids.mvp.login.wx.model.WxLoginModel;
import com.selravan.kids.mvp.login.wx.view.WXLoginView;
import com.selravan.kids.network.socket.response.LoginOtherResult;

import common.utils.PlatformUtil;

import rx.functions.Action1;

public class LoginPresenter implements Presenter,OnWXLoginListener {
    UserDefault userDefault;
    Activity activity;

    private static int LOGIN_WX=1;
    private static int LOGIN_QQ=2;
    private static int LOGIN_ZFB=3;

    NetworkModel networkModel=new NetworkModel();
    AppDefault appDefault=new AppDefault();
    WxLoginModel model;
    WXLoginView view;

    public LoginPresenter(Activity activity, WXLoginView view){
        this.activity = activity;
        this.view = view;
        model = new WXLoginModelImpl();
    }

    public void attachView(WXLoginView view){
        this.view = view;
    }

    @Override
    public void start() {
        view.startLogin();

        // The check is by WeChat's package name; without the app the user gets the install message
        // and no OAuth is tried.
        if(!PlatformUtil.isAvilible(activity,"com.tencent.mm")){
            view.loginError("请下载安装微信并注册后再次尝试");
        }else{
            OauthService oauthService = new OauthService();
            oauthService.doOauthVerifyWX(activity).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if(aBoolean){
                        model.login(activity,LoginPresenter.this);
                    }else{
                        view.waitLongTime();
                    }
                }
            });
        }

    }

    @Override
    public void loginSuccess(LoginOtherResult result) {
        loginWXSuccess(result);
    }

    @Override
    public void loginError() {
        view.waitLongTime();
    }

    private void  loginWXSuccess(LoginOtherResult result) {
        // Type 0 is always rejected, type 3 passes only with a non-empty phone, and any other
        // number passes; e.g. type "3" with phone "" gives successLogin(false). Type must be a
        // decimal string, or parseInt throws NumberFormatException.
        if ( (Integer.parseInt(result.result.type) != 0 )
                && (Integer.parseInt(result.result.type) != 3
                    || !TextUtils.isEmpty(result.result.phone))){
            appDefault.setUserid(result.result.userid);
            appDefault.setUserkey(result.result.userkey);
            appDefault.setProducts(result.result.products);
            // UserDefault is created for this userid and keeps the whole reply.
            userDefault = new UserDefault(result.result.userid);
            userDefault.setLoginOtherResult(result);
            appDefault.setUsername(result.result.username);
            appDefault.setApiUsername(result.result.username);
            appDefault.setWXLoginType(Integer.parseInt(result.result.type));
            appDefault.setVideouserid(result.result.videouserid);
            view.successLogin(true);
        } else {
            view.successLogin(false);
        }
    }
}
