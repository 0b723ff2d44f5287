/*
 * Outcome of a third-party login: the server's reply, or a bare error.
 */
package com.selravan.kids.mvp.login.wx.presenter;

import com.selravan.kids.network.socket.response.LoginOtherResult;

public interface OnWXLoginListener {
    void loginSuccess(LoginOtherResult result);

    void loginError();
}
