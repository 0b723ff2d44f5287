/*
 * A clickable TextView with press feedback: it shrinks toward 0.75 scale on touch and returns to 1
 * on release, on cancel, or when the finger slides out. Each animation's length follows the
 * distance the scale has left to travel, and the canceled flag keeps a slide-out followed by a
 * release from zooming out twice.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

public class FreshTextView extends TextView {

    private static final int DURATION = 300;

    private ViewPropertyAnimator touchDownAnimator;

    private static final float MIN_SCALE = 0.75f;

    private boolean canceled;

    public FreshTextView(Context context) {
        this(context, null);
    }

    public FreshTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreshTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes TextView's onTouchEvent consume ACTION_DOWN, which keeps MOVE and
        // UP events coming to this view.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startZoomInAnimation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After the finger has left, the zoom-out has already run, so the release only
                // clears the flag.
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
                // Any point outside the measured bounds marks the press as abandoned and restores
                // full scale.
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
        // The 300 ms is scaled by the distance left: starting from 0.85 it is (0.85 - 0.75) / 0.25
        // * 300 = 120 ms.
        touchDownAnimator = animate().scaleX(MIN_SCALE).scaleY(MIN_SCALE).setDuration((long) ((getScaleX() - MIN_SCALE) / (1 - MIN_SCALE) * DURATION));
        touchDownAnimator.start();
    }

    private void startZoomOutAnimation() {
        if (touchDownAnimator != null)
            touchDownAnimator.cancel();
        // From 0.75 the full 300 ms is used; from 0.95 it is (1 - 0.95) / 0.25 * 300 = 60 ms.
        touchDownAnimator = animate().scaleX(1.0f).scaleY(1.0f).setDuration((long) ((1.0f - getScaleX()) / (1 - MIN_SCALE) * DURATION));
        touchDownAnimator.start();
    }
}
