/*
 * Outcomes of registering or binding: the reply on success, and a message id for a bind failure.
 */
package com.selravan.kids.mvp.login.wx.presenter;

import com.selravan.kids.network.socket.response.LoginOtherResult;

public interface OnWXRegistListener {
    void registSuccess(LoginOtherResult result);

    void registError();

    void bindSuccess(LoginOtherResult result);

    void bindtError(int messageId);
}
