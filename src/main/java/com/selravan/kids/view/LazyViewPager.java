/*
 * A ViewPager whose setOnPageChangeListener goes through addOnPageChangeListener. Each call adds
 * another listener instead of replacing the previous one.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager with its own page-change listener type.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    /**
     * Declares no methods of its own, so it only narrows the type that setOnPageChangeListener
     * accepts.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
