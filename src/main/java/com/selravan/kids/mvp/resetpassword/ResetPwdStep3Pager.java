/*
 * Reuses the register password step for a reset; only nextPage changes, sending page moves to
 * GetMessageActivity instead of RegisterActivity.
 */
package com.selravan.kids.mvp.resetpassword;

import com.selravan.kids.activities.GetMessageActivity;
import com.selravan.kids.mvp.register.RegisterStep3Pager;

/**
 * Reset step 3: the new password.
 */
public class ResetPwdStep3Pager extends RegisterStep3Pager {

    public ResetPwdStep3Pager(GetMessageActivity activity) {
        super(activity);
    }

    @Override
    protected void nextPage(int page, String parameter) {
        ((GetMessageActivity) activity).nextPage(page, parameter);
    }
}
