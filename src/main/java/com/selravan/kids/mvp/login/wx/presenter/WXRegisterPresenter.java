/*
 * Drives linking a WeChat login to a phone account. start asks the view which mode it wants, then
 * either binds an existing account or registers a new one. Each path first checks the view's
 * inputs, shows a message for the first missing field and stops, so the model is called only with
 * complete input. The model reports back to this presenter. Both success handlers store the
 * session in AppDefault and the whole reply in a UserDefault for the user id, then report true to
 * the view, and both error handlers report false.
 */
package com.selravan.kids.mvp.login.wx.presenter;

import android.text.TextUtils;

import com.selravan.kids.R;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.mvp.login.wx.model.WXRegistModel;
import com.selravan.kids.mvp.login.wx.model.WXRegistModelImpl;
import com.selravan.kids.mvp.login.wx.view.BindPhoneView;
import com.selravan.kids.network.socket.response.LoginOtherResult;

public class WXRegisterPresenter implements Presenter,OnWXRegistListener {

    WXRegistModel model;
    BindPhoneView view;

    public WXRegisterPresenter(BindPhoneView view){
        this.view = view;
        model = new WXRegistModelImpl();
    }

    @Override
    public void start() {
        // True selects binding an existing account, false a new registration.
        if(view.getRegistType()){
            bindOldAccount();
        }else{
            wxRegist();
        }
    }

    @Override
    public void registSuccess(LoginOtherResult result) {
        // The model passes only code-0 replies here. The login type is always 500 here, not read
        // from the reply.
        AppDefault ad = new AppDefault();
        ad.setUserid(result.result.userid);
        ad.setUserkey(result.result.userkey);
        ad.setLoginByWX(true);
        ad.setWXLoginType(500);
        ad.setProducts(result.result.products+"");
        ad.setApiUsername(result.result.username);
        UserDefault d = new UserDefault(result.result.userid);
        d.setLoginOtherResult(result);
        view.wxRegistSuccess(true);
    }

    @Override
    public void registError() {
        view.wxRegistSuccess(false);
    }

    @Override
    public void bindSuccess(LoginOtherResult result) {
        // Unlike registSuccess, the login type comes from the reply's type field, which parseInt
        // needs to be a decimal string, and the username is stored as well.
        AppDefault ad = new AppDefault();
        ad.setUserid(result.result.userid);
        ad.setUserkey(result.result.userkey);
        ad.setUsername(result.result.username);
        ad.setWXLoginType(Integer.parseInt(result.result.type));
        ad.setLoginByWX(true);
        ad.setProducts(result.result.products+"");
        ad.setApiUsername(result.result.username);
        UserDefault d = new UserDefault(result.result.userid);
        d.setLoginOtherResult(result);

        view.bindOldAccountSuccess(true);

    }

    @Override
    public void bindtError(int messageId) {
        view.bindOldAccountSuccess(false);
    }

    public void wxRegist() {
        if (TextUtils.isEmpty(view.getPhoneNumber())||TextUtils.isEmpty(view.getCountryCode())) {
            // Country code is checked before the phone, so with both empty only the choose-country
            // message shows.
            if(TextUtils.isEmpty(view.getCountryCode())){
                view.showMessage(R.string.login_choice_country);
            }else{
                view.showMessage(R.string.input_your_number);
            }
        } else {
            model.newRegist(view.getPhoneNumber(),view.getCountryCode(),this);
        }
    }

    public void bindOldAccount() {
        if (TextUtils.isEmpty(view.getPhoneNumber())||TextUtils.isEmpty(view.getCountryCode())
                 || TextUtils.isEmpty(view.getPassword())) {
            // Missing fields are reported in the order country code, phone, password; e.g. phone
            // "123" with no country code and no password shows the choose-country message.
            if(TextUtils.isEmpty(view.getCountryCode())){
                view.showMessage(R.string.login_choice_country);
            }else if(TextUtils.isEmpty(view.getPhoneNumber())){
                view.showMessage(R.string.input_your_number);
            }else{
                view.showMessage(R.string.login_input_password);
            }
        } else {
            model.oldBind(view.getPhoneNumber(),view.getCountryCode(),view.getPassword(),this);
        }
    }

}
