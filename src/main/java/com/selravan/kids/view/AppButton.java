/*
 * A text button whose background and text color come from one of four styles, read from the
 * abShowStyle attribute. Its look switches among pressed, released and disabled resource pairs.
 * onTouchEvent shows the pressed look on a down and restores the released look on an up or cancel.
 * It fires a click only on an up whose raw coordinates fall inside the view, as judged by
 * AppUtil.isTouchPointInView. Construction and setEnabled both go through updateEnabled, so after
 * either one the look matches the current enabled flag.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selravan.kids.R;
import com.selravan.kids.util.AppUtil;

/**
 * 公用控件_自定义btn类
 */

public class AppButton extends AppTextView {

    /**
     * Values of abShowStyle. Any other value matches no switch case below, so no style resources
     * are applied.
     */
    public static final int PIECE = 1;
    public static final int CANCEL = 2;
    public static final int DARK = 3;
    public static final int AIR = 4;

    /**
     * Written only in init; the style cannot change after construction.
     */
    private int showStyle = PIECE;

    public AppButton(@NonNull Context context) {
        this(context, null);
    }

    public AppButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AppButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reset first so the default PIECE stays when no attributes are given or abShowStyle is
        // absent.
        showStyle = PIECE;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppButton);
        if (typedArray != null) {
            showStyle = typedArray.getInt(R.styleable.AppButton_abShowStyle, PIECE);
            typedArray.recycle();
        }

        // Applies the resting look for the view's enabled state at construction time, released
        // when enabled and disabled otherwise.
        updateEnabled();

    }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass must update the flag first, because updateEnabled reads isEnabled to
        // choose the look.
        super.setEnabled(enabled);
        updateEnabled();
    }

    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button skips all of this and leaves the event to the superclass.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchDown();
                    // Returning true on a down claims the gesture, so the later move and up events
                    // for it are delivered here.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchUp();
                    // A cancel only restores the look. An up fires a click only if the finger is
                    // still inside the view, so sliding off before lifting cancels the click.
                    if (event.getAction() != MotionEvent.ACTION_CANCEL &&
                            AppUtil.isTouchPointInView(this, (int) event.getRawX(), (int) event.getRawY())) {
                        performClick();
                    }
                    // Reports the up as not consumed even when performClick already ran.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateEnabled() {
        if (isEnabled()) {
            touchUp();
        } else {
            disenabled();
        }
    }

    private void disenabled() {

        // Keeps the disabled look off an enabled button.
        if (isEnabled()) return;

        // Only PIECE has its own disabled background. CANCEL reuses its pressed background and
        // text color, and DARK and AIR reuse their pressed backgrounds with their own text colors.
        switch (showStyle) {
            case PIECE:
                setBackgroundResource(R.drawable.button_piece_disenabled_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_piece_disenabled_text_color));
                break;
            case CANCEL:
                setBackgroundResource(R.drawable.button_cancel_touch_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_cancel_touch_text_color));
                break;
            case DARK:
                setBackgroundResource(R.drawable.button_dark_touch_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_piece_disenabled_text_color));
                break;
            case AIR:
                setBackgroundResource(R.drawable.button_air_touch_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_air_disenabled_text_color));
                break;
        }
    }

    /**
     * Pressed look, applied only while enabled.
     */
    private void touchDown() {
        if (!isEnabled()) return;
        switch (showStyle) {
            case PIECE:
                setBackgroundResource(R.drawable.button_piece_touch_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_piece_touch_text_color));
                break;
            case CANCEL:
                setBackgroundResource(R.drawable.button_cancel_touch_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_cancel_touch_text_color));
                break;
            case DARK:
                setBackgroundResource(R.drawable.button_dark_touch_background);
                // DARK takes its text colors from the PIECE color resources, both here and in the
                // released state.
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_piece_touch_text_color));
                break;
            case AIR:
                setBackgroundResource(R.drawable.button_air_touch_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_air_touch_text_color));

                break;
        }
    }

    /**
     * Released look. updateEnabled also uses it as the resting look of an enabled button.
     */
    private void touchUp() {
        if (!isEnabled()) return;
        switch (showStyle) {
            case PIECE:
                setBackgroundResource(R.drawable.button_piece_up_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_piece_up_text_color));
                break;
            case CANCEL:
                setBackgroundResource(R.drawable.button_cancel_up_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_cancel_up_text_color));
                break;
            case DARK:
                setBackgroundResource(R.drawable.button_dark_up_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_piece_up_text_color));
                break;
            case AIR:
                setBackgroundResource(R.drawable.button_air_up_background);
                setTextColor(ContextCompat.getColor(getContext(), R.color.button_air_up_text_color));
                break;
        }
    }
}
