/*
 * Reuses the register phone step for a password reset: setUsername prefills the phone field, and
 * page changes go to GetMessageActivity instead of RegisterActivity.
 */
package com.selravan.kids.mvp.resetpassword;

import com.selravan.kids.R;
import com.selravan.kids.activities.GetMessageActivity;
import com.selravan.kids.mvp.register.RegisterStep1Pager;

/**
 * Reset step 1: the country and the phone number of the account.
 */
public class ResetPwdStep1Pager extends RegisterStep1Pager {

    public ResetPwdStep1Pager(GetMessageActivity activity) {
        super(activity);
    }

    public void setUsername(String username) {
        textView(R.id.phone_et).setText(username);
    }

    @Override
    protected void nextPage(int page, String parameter) {
        ((GetMessageActivity) activity).nextPage(page, parameter);
    }
}
