package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import common.utils.PlatformUtil;

/**
 * A frame that, when it lies under the status bar, pads its top by the status bar's height.
 */
public class StatusFrameLayout extends FrameLayout {

    private boolean inStatusBar;

    public StatusFrameLayout(Context context) {
        super(context);
    }

    public StatusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInStatusBar(boolean inStatusBar) {
        if (this.inStatusBar == inStatusBar)
            return;
        int top = PlatformUtil.statusBarHeight(getContext());
        setPadding(getPaddingLeft(), getPaddingTop() + (inStatusBar ? top : -top), getPaddingRight(), getPaddingBottom());
        this.inStatusBar = inStatusBar;
    }
}
