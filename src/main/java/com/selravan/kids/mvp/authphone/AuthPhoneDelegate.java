package com.selravan.kids.mvp.authphone;

import com.selravan.kids.base.BaseActivity;

/**
 * Asks the user, one dialog a request, to accept or refuse the numbers waiting to follow a watch.
 */
public interface AuthPhoneDelegate {
    void attach(BaseActivity act);

    void detach();

    void clear();

    void onApplyMessage(String userid, String terminalName);
}
