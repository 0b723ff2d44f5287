/*
 * Gives a SimpleDraweeView press feedback: it shrinks toward 0.75 scale when touched, and grows
 * back to 1 on release, on cancel, or as soon as the finger leaves its bounds. Each animation's
 * length is scaled by how far the scale still has to move. The canceled flag prevents a second
 * zoom-out when the finger is lifted after leaving.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;

public class FreshSimpleDraweeView extends SimpleDraweeView {

    private static final int DURATION = 300;

    private ViewPropertyAnimator touchDownAnimator;

    private static final float MIN_SCALE = 0.75f;

    private boolean canceled;

    public FreshSimpleDraweeView(Context context) {
        super(context);
    }

    public FreshSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreshSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startZoomInAnimation();
                super.onTouchEvent(event);
                // Returning true claims the gesture, so later MOVE and UP events are delivered
                // here whatever the parent class returned.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The view already zoomed out when the finger left, so only the flag is reset.
                if (canceled) {
                    canceled = false;
                    return super.onTouchEvent(event);
                } else
                    startZoomOutAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canceled)
                    return super.onTouchEvent(event);
                float x = event.getX();
                float y = event.getY();
                // Coordinates are local to the view, so any point outside 0 to the measured size
                // means the finger has left it.
                if (x > getMeasuredWidth() || x < 0 || y > getMeasuredHeight() || y < 0) {
                    canceled = true;
                    startZoomOutAnimation();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startZoomInAnimation() {
        if (touchDownAnimator != null)
            touchDownAnimator.cancel();
        // The duration scales with the distance remaining: from scale 1 it is (1 - 0.75) / 0.25 *
        // 300 = 300 ms, and from 0.9 it is 180 ms.
        touchDownAnimator = animate().scaleX(MIN_SCALE).scaleY(MIN_SCALE).setDuration((long) ((getScaleX() - MIN_SCALE) / (1 - MIN_SCALE) * DURATION));
        touchDownAnimator.start();
    }

    private void startZoomOutAnimation() {
        if (touchDownAnimator != null)
            touchDownAnimator.cancel();
        // Returning from 0.9 takes (1 - 0.9) / 0.25 * 300 = 120 ms. Cancelling first lets the
        // zoom-out start from wherever the shrink stopped.
        touchDownAnimator = animate().scaleX(1.0f).scaleY(1.0f).setDuration((long) ((1.0f - getScaleX()) / (1 - MIN_SCALE) * DURATION));
        touchDownAnimator.start();
    }
}
