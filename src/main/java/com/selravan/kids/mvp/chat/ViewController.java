package com.selravan.kids.mvp.chat;

import android.content.Intent;
import android.view.View;

import com.selravan.kids.base.BaseActivity;

/**
 * A screen's view logic kept apart from its activity: it sets the activity's layout and reaches
 * the activity's views, intent and strings.
 */
public class ViewController {
    protected BaseActivity context;

    public ViewController(BaseActivity act, int layoutRes) {
        context = act;
        act.setContentView(layoutRes);
    }

    public View findViewById(int id) {
        return context.findViewById(id);
    }

    public Intent getIntent() {
        return context.getIntent();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
