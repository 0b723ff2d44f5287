package com.selravan.kids.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * One page of a step-by-step form: its view, inflated from a layout, and a way to empty it.
 */
public abstract class BasePager {
    protected Activity activity;
    public View view;

    public BasePager(Activity activity, int layoutId) {
        this.activity = activity;
        view = View.inflate(activity, layoutId, null);
    }

    /**
     * Empties what the user typed into this page.
     */
    public abstract void clear();

    protected TextView textView(int id) {
        return (TextView) view.findViewById(id);
    }

    protected String text(int id) {
        return textView(id).getText().toString().trim();
    }
}
