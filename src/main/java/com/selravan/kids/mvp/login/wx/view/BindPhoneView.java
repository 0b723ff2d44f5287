package com.selravan.kids.mvp.login.wx.view;

public interface BindPhoneView {
    void wxRegistSuccess(boolean isSuccess);

    void bindOldAccountSuccess(boolean isSuccess);

    void showMessage(int messageID);

    void showMessage(String message);

    String getPhoneNumber();

    String getCountryCode();

    String getPassword();

    /**
     * true binds an existing account, false registers a new one.
     */
    boolean getRegistType();
}
