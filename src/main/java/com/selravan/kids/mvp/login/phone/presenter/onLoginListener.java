package com.selravan.kids.mvp.login.phone.presenter;

import android.support.annotation.StringRes;

import com.selravan.kids.network.socket.response.LoginResult;

/**
 * Outcome of a phone login: the server's reply, or its code with a message to show.
 */
public interface onLoginListener {
    void success(LoginResult result);

    void failed(int code, String error);

    void failed(int code, @StringRes int error);
}
