/*
 * A LazyViewPager under another name, so listeners it is given still add up rather than replace.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The guide's picture pager.
 */
public class MyViewPager extends LazyViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
