/*
 * Shows the final register page: setData fills in the username and the button labels, and either
 * button calls nextPage with page 4 and the move it stands for. Subclasses reuse the layout and
 * override nextPage to reach their own activity.
 */
package com.selravan.kids.mvp.register;

import android.app.Activity;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.activities.RegisterActivity;
import com.selravan.kids.view.BasePager;

/**
 * Step 4: done. Shows the account and offers the next move: the given action, or the other one.
 */
public class RegisterStep4Pager extends BasePager implements View.OnClickListener {
    private String action;
    private String other;

    /**
     * The cast makes this call the protected Activity constructor; without it the call would
     * resolve to this constructor itself.
     */
    public RegisterStep4Pager(RegisterActivity activity) {
        this((Activity) activity);
    }

    protected RegisterStep4Pager(Activity activity) {
        super(activity, R.layout.pager_register_step4);
        view.findViewById(R.id.done_action_btn).setOnClickListener(this);
        view.findViewById(R.id.done_other_btn).setOnClickListener(this);
    }

    public void setData(String action, String username, String password) {
        this.action = action;
        textView(R.id.done_tv).setText(username);
        // With no action only the action button stays, and a click on it passes null as the
        // parameter.
        if (action == null) {
            view.findViewById(R.id.done_other_btn).setVisibility(View.GONE);
        } else {
            // The other button offers the opposite move: ADD_ACT gives MAIN_ACT, and any other
            // action gives ADD_ACT.
            other = action.equals(RegisterActivity.ADD_ACT) ? RegisterActivity.MAIN_ACT : RegisterActivity.ADD_ACT;
            textView(R.id.done_action_btn).setText(action);
            textView(R.id.done_other_btn).setText(other);
        }
    }

    @Override
    public void clear() {
    }

    @Override
    public void onClick(View v) {
        nextPage(4, v.getId() == R.id.done_action_btn ? action : other);
    }

    protected void nextPage(int page, String parameter) {
        ((RegisterActivity) activity).nextPage(page, parameter);
    }
}
