/*
 * Watches touches on its `FencingView` child and turns a long press into a resize gesture. A press
 * that starts on the fence arms a 300 ms timer, and moving more than 10 px before it fires disarms
 * it for that gesture. Once the timer fires, edit mode is on and each move resizes the fence
 * through `zoomX` and `zoomY`. The direction of growth depends on which half of the layout the
 * finger is in. Lifting or cancelling the touch ends edit mode.
 */
package com.selravan.kids.view.fencing;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Works only after a `FencingView` child has been added; until then every event goes straight to
 * `super`.
 */
public class FencingViewLayout extends FrameLayout {
    private FencingView fencingView;
    /**
     * `editMode` is set by the timer and cleared on up or cancel. `canceled` marks a gesture that
     * moved before the timer fired.
     */
    boolean editMode, canceled;
    /**
     * The previous touch position in this layout's coordinates; each resize step uses the distance
     * from here.
     */
    float recentX, recentY;
    Subscription subscription;

    public FencingViewLayout(Context context) {
        this(context, null);
    }

    public FencingViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FencingViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every `addView` overload records the child, so the last `FencingView` added is the one
     * tracked, whichever path added it.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        if (child instanceof FencingView)
            fencingView = (FencingView) child;
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        if (child instanceof FencingView)
            fencingView = (FencingView) child;
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        if (child instanceof FencingView)
            fencingView = (FencingView) child;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if (child instanceof FencingView)
            fencingView = (FencingView) child;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof FencingView)
            fencingView = (FencingView) child;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fencingView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    canceled = false;
                    recentX = ev.getX();
                    recentY = ev.getY();
                    Rect rect = new Rect();
                    fencingView.getGlobalVisibleRect(rect);
                    // Compares the raw touch position with the fence's global visible rect, so
                    // only presses that start on the fence arm the timer.
                    if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        // The timer fires on the main thread so it can touch views. Up, cancel, or
                        // an early move unsubscribes it before it fires.
                        subscription = Observable.timer(300, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long tick) {
                                        editMode = true;
                                        fencingView.setEditMode(true);
                                    }
                                });
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    if (editMode) {
                        editMode = false;
                        fencingView.setEditMode(false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After an early move, the rest of the gesture is ignored until the next down
                    // event resets `canceled`.
                    if (canceled)
                        break;
                    if (editMode) {
                        float newX = ev.getX();
                        float newY = ev.getY();
                        int wCenter = getWidth() / 2;
                        int hCenter = getHeight() / 2;
                        // On the right half, moving right gives a positive delta, and on the left
                        // half moving left does. So dragging away from the centre grows the fence.
                        // For example, with a 1000 px wide layout, 700→715 gives `zoomX(15)`, and
                        // 300→285 gives `zoomX(15)` as well.
                        if (recentX > wCenter) {
                            fencingView.zoomX(newX - recentX);
                        } else {
                            fencingView.zoomX(recentX - newX);
                        }
                        if (recentY > hCenter) {
                            fencingView.zoomY(newY - recentY);
                        } else {
                            fencingView.zoomY(recentY - newY);
                        }
                        recentX = newX;
                        recentY = newY;
                        // Returns without calling `super`, so children receive no move events
                        // while the fence is being resized.
                        return false;
                    } else {
                        float newX = ev.getX();
                        float newY = ev.getY();
                        // Movement over 10 px on either axis counts as a drag rather than a hold.
                        if (Math.abs(newX - recentX) > 10 || Math.abs(newY - recentY) > 10) {
                            canceled = true;
                            if (subscription != null && !subscription.isUnsubscribed()) {
                                subscription.unsubscribe();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
