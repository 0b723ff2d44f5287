/*
 * Declares the screen that supplies the country code, account and password for binding and shows
 * success or failure.
 */
package com.selravan.kids.mvp.bindphoneaccount;

import com.selravan.kids.network.socket.response.LoginOtherResult;

public interface BindPhoneAccountView {
    String getCountryCode();

    String getAccount();

    String getPassword();

    void bindSuccess(LoginOtherResult result);

    void bindFailed(int message);

    void bindFailed(String message);
}
