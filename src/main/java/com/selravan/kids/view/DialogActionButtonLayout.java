/*
 * Lays out its children in a horizontal row and draws a one-pixel rule along the top, plus
 * vertical dividers between equal-width slots, as in a dialog's button bar.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selravan.kids.R;

public class DialogActionButtonLayout extends LinearLayout{

    private Paint paint;

    public DialogActionButtonLayout(Context context) {
        this(context, null);
    }

    public DialogActionButtonLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogActionButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw by default; this turns drawing back on so the lines appear.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(ContextCompat.getColor(context, R.color.line_color));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The line is drawn at y 0.5 so that the 1 px stroke covers exactly pixel row 0.
        canvas.drawLine(0, 0.5f, w, 0.5f, paint);
        int count = getChildCount();
        if (count == 0)
            return;
        // The dividers assume equal-width children: for width 300 and 3 children they fall at x
        // 100 and 200. With no children, only the top line is drawn.
        int child_w = w / count;

        for (int i = 1; i < count; i++) {
            float start_x = child_w * i;
            canvas.drawLine(start_x, 0, start_x, h, paint);
        }
    }
}
