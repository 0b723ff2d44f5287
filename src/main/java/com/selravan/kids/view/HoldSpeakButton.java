/*
 * A hold-to-talk button that turns raw touches into start, end and cancel callbacks. Pressing
 * starts a 200 ms timer on the main thread, and onStart fires only if the finger is still down
 * when it expires. Releasing within that time unsubscribes the timer, so a quick tap produces no
 * callback at all. Dragging outside the view's bounds cancels the gesture; the canceled flag then
 * makes the later release ignored, so onEnd and onCancel never both fire for one press.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HoldSpeakButton extends FreshView {

    /**
     * Both flags are reset on every ACTION_DOWN.
     */
    boolean canceled;
    boolean started;
    Subscription subscription;

    public HoldSpeakButton(Context context) {
        this(context, null);
    }

    public HoldSpeakButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoldSpeakButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                started = false;
                canceled = false;
                //延迟200毫秒开始录音
                subscription = Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (mListener != null) {
                                mListener.onStart();
                                // started is set only when a listener exists, so with no listener
                                // neither onEnd nor onCancel can fire later.
                                started = true;
                            }
                        }
                    });
                break;
            case MotionEvent.ACTION_MOVE:
                if (canceled) break;
                float x = event.getX();
                float y = event.getY();
                // Touch coordinates are relative to this view, so any value outside 0 to the
                // measured width or height means the finger has left the button.
                if (x > getMeasuredWidth() || x < 0 || y > getMeasuredHeight() || y < 0) {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    if (started) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                    canceled = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (canceled) break;
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (started) {
                    if (mListener != null) {
                        mListener.onEnd();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    OnHoldSpeakListener mListener;

    /**
     * 开始，结束，取消监听
     */
    public void setOnHoldSpeakListener(OnHoldSpeakListener listener) {
        mListener = listener;
    }

    public interface OnHoldSpeakListener {
        void onStart();

        void onEnd();

        void onCancel();
    }
}
