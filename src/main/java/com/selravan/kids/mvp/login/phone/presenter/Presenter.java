/*
 * The presenter is its own model listener: Login hands itself to the model, and each callback
 * forwards to the matching view method. The server's code is dropped on both failure paths, and
 * the view sees only the message.
 */
package com.selravan.kids.mvp.login.phone.presenter;

import android.support.annotation.StringRes;

import com.selravan.kids.mvp.login.phone.PhoneloginView;
import com.selravan.kids.mvp.login.phone.model.PhoneLoginModelImpl;
import com.selravan.kids.network.socket.response.LoginResult;

/**
 * Phone login: hands the credentials to the model and tells the view how it went.
 */
public class Presenter implements onLoginListener {
    private PhoneloginView view;
    private PhoneLoginModelImpl model = new PhoneLoginModelImpl();

    public Presenter(PhoneloginView view) {
        this.view = view;
    }

    public void Login(String username, String password, String country) {
        // Returns at once; the outcome arrives later through success or one of the failed
        // overloads.
        model.Login(username, password, country, this);
    }

    @Override
    public void success(LoginResult result) {
        view.loginSuccess();
    }

    @Override
    public void failed(int code, String error) {
        view.loginFailed(error);
    }

    @Override
    public void failed(int code, @StringRes int error) {
        view.loginFailed(error);
    }
}
