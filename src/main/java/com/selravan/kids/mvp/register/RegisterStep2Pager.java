/*
 * refreshLasttime stores the countdown value and shows it in the resend label; at zero or below,
 * the label offers a new code. A resend click calls RegisterActivity.getValidCodeAgain only when
 * the value is exactly 0. Next checks that the code field is not empty and calls
 * RegisterActivity.nextPage with page 2 and the code text. set_safeword shows text the activity
 * supplies.
 */
package com.selravan.kids.mvp.register;

import android.app.Activity;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.activities.RegisterActivity;
import com.selravan.kids.view.BasePager;

import common.utils.PromptUtil;

/**
 * Step 2: the code the server sent by SMS. A new code can be asked for once the countdown is over.
 */
public class RegisterStep2Pager extends BasePager implements View.OnClickListener {
    /**
     * 0 until the first refresh, so a resend click is honoured before any countdown starts.
     */
    private int lasttime;

    public RegisterStep2Pager(RegisterActivity activity) {
        this((Activity) activity);
    }

    protected RegisterStep2Pager(Activity activity) {
        super(activity, R.layout.pager_register_step2);
        view.findViewById(R.id.resend_tv).setOnClickListener(this);
        view.findViewById(R.id.step_next_btn).setOnClickListener(this);
    }

    public void refreshLasttime(int lasttime) {
        this.lasttime = lasttime;
        if (lasttime > 0) {
            textView(R.id.resend_tv).setText(activity.getString(R.string.validcode_lasttime, lasttime));
        } else {
            textView(R.id.resend_tv).setText(R.string.get_validcode_again);
        }
    }

    public void set_safeword(String safeword) {
        textView(R.id.safeword_tv).setText(safeword);
    }

    @Override
    public void clear() {
        textView(R.id.validcode_et).setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resend_tv) {
            // Only exactly 0 allows a resend; a negative value shows the resend label but the
            // click is ignored.
            if (lasttime == 0) {
                getValidCodeAgain();
            }
        } else if (text(R.id.validcode_et).isEmpty()) {
            PromptUtil.toast(activity, R.string.input_empty);
        } else {
            // Page 2 receives the entered code as typed.
            nextPage(2, text(R.id.validcode_et));
        }
    }

    protected void nextPage(int page, String parameter) {
        ((RegisterActivity) activity).nextPage(page, parameter);
    }

    protected void getValidCodeAgain() {
        ((RegisterActivity) activity).getValidCodeAgain();
    }
}
