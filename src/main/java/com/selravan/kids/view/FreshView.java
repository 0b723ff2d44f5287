/*
 * A clickable AppTextView: the one- and two-argument constructors both chain to the three-argument
 * one, which calls setClickable(true), so every creation path ends with a clickable view.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;

public class FreshView extends AppTextView {

    private static final int DURATION = 300;

    private ViewPropertyAnimator touchDownAnimator;

    private static final float MIN_SCALE = 1.0f;

    private boolean canceled;

    public FreshView(Context context) {
        this(context, null);
    }

    public FreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }
}
