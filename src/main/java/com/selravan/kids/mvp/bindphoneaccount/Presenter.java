/*
 * Connects the bind-phone-account view to BindModelImpl. It checks the view's inputs and sends
 * them with the stored user id, key and WX user id. On success it saves the returned account into
 * app-wide and per-user preferences, then notifies the view; both kinds of failure go straight to
 * the view.
 */
package com.selravan.kids.mvp.bindphoneaccount;

import android.text.TextUtils;

import com.selravan.kids.R;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.network.socket.response.LoginOtherResult;

public class Presenter implements onBindPhoneAccountListener {

    BindPhoneAccountView view;
    AppDefault appDefault;
    Bindmodel bindmodel;

    public Presenter(BindPhoneAccountView view) {
        this.view = view;
        appDefault = new AppDefault();
        bindmodel = new BindModelImpl();
    }

    public void bindPhoneAccount() {
        if (!TextUtils.isEmpty(view.getAccount()) && !TextUtils.isEmpty(view.getCountryCode()) && !TextUtils.isEmpty(view.getPassword()))
            bindmodel.bindPhoneAccount(appDefault.getUserid(), appDefault.getUserkey(), appDefault.getWXUserid(), view.getCountryCode(), view.getAccount(), view.getPassword(), this);
        else {
            // Only the first missing field is reported, checked as country code, then account,
            // then password. Example: with country code and password both empty, only
            // login_choice_country is shown.
            if (TextUtils.isEmpty(view.getCountryCode()))
                view.bindFailed(R.string.login_choice_country);
            else if (TextUtils.isEmpty(view.getAccount()))
                view.bindFailed(R.string.input_your_number);
            else
                view.bindFailed(R.string.login_input_password);
        }
    }

    @Override
    public void success(LoginOtherResult result) {
        // type is parsed first, so a non-numeric value throws NumberFormatException before any
        // preference is written.
        appDefault.setWXLoginType(Integer.parseInt(result.result.type));
        appDefault.setUsername(result.result.username);
        appDefault.setUserid(result.result.userid);
        appDefault.setUserkey(result.result.userkey);
        appDefault.setProducts(result.result.products);
        appDefault.setApiUsername(result.result.username);
        appDefault.setLoginByWX(true);
        // The whole result is also kept in preferences keyed by the new user id.
        UserDefault userDefault = new UserDefault(result.result.userid);
        userDefault.setLoginOtherResult(result);
        view.bindSuccess(result);
    }

    @Override
    public void failed(String desc) {
        view.bindFailed(desc);
    }

    @Override
    public void failed(int resId) {
        view.bindFailed(resId);
    }
}
