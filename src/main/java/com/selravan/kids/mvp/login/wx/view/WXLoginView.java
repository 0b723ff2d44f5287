package com.selravan.kids.mvp.login.wx.view;

/**
 * The screen that third-party login reports to.
 */
public interface WXLoginView {
    void startLogin();

    void successLogin(boolean alreadyBinding);

    void waitLongTime();

    void loginError(String error);
}
