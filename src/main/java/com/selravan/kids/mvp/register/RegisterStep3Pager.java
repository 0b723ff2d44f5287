/*
 * Next checks that the password field is not empty and calls RegisterActivity.nextPage with page 3
 * and the password text. setBtnEnable lets the activity turn the button off or on again.
 */
package com.selravan.kids.mvp.register;

import android.app.Activity;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.activities.RegisterActivity;
import com.selravan.kids.view.BasePager;

import common.utils.PromptUtil;

/**
 * Step 3: the password.
 */
public class RegisterStep3Pager extends BasePager implements View.OnClickListener {

    public RegisterStep3Pager(RegisterActivity activity) {
        this((Activity) activity);
    }

    /**
     * Accepts any Activity, but nextPage casts to RegisterActivity, so a subclass using another
     * activity must override nextPage.
     */
    protected RegisterStep3Pager(Activity activity) {
        super(activity, R.layout.pager_register_step3);
        view.findViewById(R.id.step_next_btn).setOnClickListener(this);
    }

    public void setBtnEnable(boolean enable) {
        view.findViewById(R.id.step_next_btn).setEnabled(enable);
    }

    @Override
    public void clear() {
        textView(R.id.password_et).setText("");
    }

    @Override
    public void onClick(View v) {
        if (text(R.id.password_et).isEmpty()) {
            PromptUtil.toast(activity, R.string.input_empty);
        } else {
            // Page 3 receives the password as typed.
            nextPage(3, text(R.id.password_et));
        }
    }

    protected void nextPage(int page, String parameter) {
        ((RegisterActivity) activity).nextPage(page, parameter);
    }
}
