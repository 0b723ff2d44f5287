/*
 * Reuses the register done step, including its setData and button labels; only nextPage changes,
 * so both buttons report to GetMessageActivity.
 */
package com.selravan.kids.mvp.resetpassword;

import com.selravan.kids.activities.GetMessageActivity;
import com.selravan.kids.mvp.register.RegisterStep4Pager;

/**
 * Reset step 4: done; the button closes the reset.
 */
public class ResetPwdStep4Pager extends RegisterStep4Pager {

    public ResetPwdStep4Pager(GetMessageActivity activity) {
        super(activity);
    }

    @Override
    protected void nextPage(int page, String parameter) {
        ((GetMessageActivity) activity).nextPage(page, parameter);
    }
}
