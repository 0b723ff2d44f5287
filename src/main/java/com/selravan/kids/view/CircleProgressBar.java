/*
 * Draws a full light-grey ring, then an arc in the app's main colour over it. The arc starts at
 * the top and runs clockwise, and its sweep is the current value's share of a goal of 10000.
 * setCurrentValues stores the value and triggers a redraw.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.selravan.kids.R;

/**
 * A ring that fills clockwise from the top as the current value nears the goal.
 */
public class CircleProgressBar extends View {
    private static final int GOAL = 10000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int currentValues;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCurrentValues(int currentValues) {
        this.currentValues = currentValues;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, and the oval is inset by it on each side. For
        // example, a view 120 px wide gets a 10 px stroke and an oval from 10 to 110.
        float stroke = getWidth() / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.app_main_color));
        // The value is capped at the goal, so the sweep never passes 360. For example, 2500 gives
        // 90 degrees, starting at -90, the top.
        canvas.drawArc(oval, -90, 360f * Math.min(currentValues, GOAL) / GOAL, false, paint);
    }
}
