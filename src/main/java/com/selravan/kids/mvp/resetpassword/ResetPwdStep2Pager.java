/*
 * Reuses the register code step for a reset, with page changes and code resend requests routed to
 * GetMessageActivity.
 */
package com.selravan.kids.mvp.resetpassword;

import com.selravan.kids.R;
import com.selravan.kids.activities.GetMessageActivity;
import com.selravan.kids.mvp.register.RegisterStep2Pager;

/**
 * Reset step 2: the code sent to the account's phone.
 */
public class ResetPwdStep2Pager extends RegisterStep2Pager {

    public ResetPwdStep2Pager(GetMessageActivity activity) {
        super(activity);
    }

    /**
     * The prompt is the username placed between the two sended_sms_valiedcode string resources,
     * passed to set_safeword.
     */
    public void setUsername(String username) {
        set_safeword(activity.getString(R.string.sended_sms_valiedcode1) + username
                + activity.getString(R.string.sended_sms_valiedcode2));
    }

    @Override
    protected void nextPage(int page, String parameter) {
        ((GetMessageActivity) activity).nextPage(page, parameter);
    }

    @Override
    protected void getValidCodeAgain() {
        ((GetMessageActivity) activity).getValidCodeAgain();
    }
}
