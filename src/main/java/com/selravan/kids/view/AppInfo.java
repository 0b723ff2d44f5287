/*
 * Builds the row in code as a horizontal layout: a weighted label, then a "›" arrow that always
 * stays last. The value text and the round icon are created only on the first call to their
 * getters. Each one is inserted just before the arrow. The one created later therefore sits nearer
 * the arrow: calling the text getter before the icon getter gives label, text, icon, arrow.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinobex.product.ui.NiceImageView;
import common.utils.DensityUtil;

/**
 * A settings row: the label (android:text) on the left, then a value, an icon and an arrow on
 * the right. The value and the icon appear once a screen asks for them.
 */
public class AppInfo extends LinearLayout {

    private final TextView leftTextView;
    private TextView rightTextView;
    private NiceImageView rightIcon;
    private final TextView arrow;

    public AppInfo(Context context) {
        this(context, null);
    }

    public AppInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftTextView = new TextView(context);
        if (attrs != null) {
            // Reads only android:text from the XML attributes. The typed array is recycled right
            // after.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            leftTextView.setText(a.getText(0));
            a.recycle();
        }
        // Zero width with weight 1 lets the label take all the width the other children leave,
        // which pushes them to the right edge.
        addView(leftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrow = new TextView(context);
        arrow.setText("›");
        addView(arrow);
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        if (rightTextView == null) {
            rightTextView = new TextView(getContext());
            // Inserting at the arrow's current index puts the new child just before the arrow.
            addView(rightTextView, indexOfChild(arrow));
        }
        return rightTextView;
    }

    public NiceImageView getRightIcon() {
        if (rightIcon == null) {
            rightIcon = new NiceImageView(getContext());
            // A 40 dp square, converted to pixels for this screen.
            int size = DensityUtil.dip2px(getContext(), 40);
            addView(rightIcon, indexOfChild(arrow), new LayoutParams(size, size));
        }
        return rightIcon;
    }

    public void setRightTextStrColor(String text, int color) {
        getRightTextView().setText(text);
        // The getter call above guarantees that the field is set before it is used here.
        rightTextView.setTextColor(color);
    }

    public void showArrow() {
        arrow.setVisibility(VISIBLE);
    }

    public void hideArrow() {
        arrow.setVisibility(GONE);
    }
}
