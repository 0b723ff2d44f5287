/*
 * Receives a bind result: the login result, or a failure given as text or as a resource id.
 */
package com.selravan.kids.mvp.bindphoneaccount;

import com.selravan.kids.network.socket.response.LoginOtherResult;

public interface onBindPhoneAccountListener {
    void success(LoginOtherResult result);

    void failed(String desc);

    void failed(int resId);
}
