/*
 * A plain view that forwards every touch event to a listener and also detects taps. A press that
 * ends with no MOVE within 500 ms of the last down reports click.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ViewPagerView extends View {
    private boolean isClick = false;
    private boolean isMove = false;
    private long clickDownTime = 0;
    private OnViewListener mOnViewListener = null;

    public ViewPagerView(Context context) {
        super(context);
    }

    public ViewPagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnViewListener(OnViewListener mOnViewListener) {
        this.mOnViewListener = mOnViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mOnViewListener != null) {
            // Every event is forwarded before tap detection, including those that end in a click.
            mOnViewListener.move(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // A second finger down restarts the tap and its timing.
            case MotionEvent.ACTION_POINTER_DOWN:
                isClick = true;
                isMove = false;
                clickDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                isClick = false;
                isMove = true;
                break;
            // Falls through to the UP handling with isClick already false.
            case MotionEvent.ACTION_CANCEL:
                isClick = false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // It is a tap only if no MOVE arrived and it ended within 500 ms of the down. A
                // cancel never counts.
                if (!isMove && isClick && (System.currentTimeMillis() - clickDownTime) <= 500) {
                    if (mOnViewListener != null) {
                        mOnViewListener.click(this);
                    }
                }
                // The state is cleared after every up or cancel so the next gesture starts fresh.
                isClick = false;
                isMove = false;
                clickDownTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        // Returning true keeps the view receiving the rest of each gesture after DOWN.
        return true;
    }

    public interface OnViewListener {

        public void click(ViewPagerView v);

        public void move(MotionEvent event);
    }
}
