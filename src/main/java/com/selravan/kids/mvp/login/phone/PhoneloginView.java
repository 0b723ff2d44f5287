package com.selravan.kids.mvp.login.phone;

import android.support.annotation.StringRes;

/**
 * The phone login screen, as the presenter reports to it.
 */
public interface PhoneloginView {
    void loginSuccess();

    void loginFailed(String message);

    void loginFailed(@StringRes int messageResId);
}
