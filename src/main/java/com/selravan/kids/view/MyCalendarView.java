/*
 * A month calendar that draws its own markers instead of the library's selection colour. Two
 * decorators are registered in init: the day passed to setClickDay gets the outlined green circle,
 * and the day passed to setToday gets the filled green circle with white text. Both decorators
 * read the fields at draw time, so the fields only need to be set and the decorators invalidated.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.selravan.kids.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class MyCalendarView extends MaterialCalendarView {

    private CalendarDay today;
    private CalendarDay clickDay;
    private Drawable drawable1 = null;
    private Drawable drawable2 = null;

    public MyCalendarView(Context context) {
        super(context);
        init(context);
    }

    public MyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A zero colour makes the built-in selection highlight transparent, leaving the
        // decorators' drawables as the only visible markers.
        setSelectionColor(0);
        drawable1 = ContextCompat.getDrawable(context, R.drawable.bg_green_circle);
        drawable2 = ContextCompat.getDrawable(context, R.drawable.bg_green_circle_line);
        addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Returns false until a day has been clicked, so nothing is outlined at first.
                if (clickDay != null && day.equals(clickDay)) {
                    return true;
                }
                return false;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.setBackgroundDrawable(drawable2);
                view.setSelectionDrawable(drawable2);
            }
        });
        addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                if (today != null && day.equals(today)) {
                    return true;
                }
                return false;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.setBackgroundDrawable(drawable1);
                view.setSelectionDrawable(drawable1);
                // White text is used on the filled circle.
                view.addSpan(new ForegroundColorSpan(Color.WHITE));
            }
        });
        setShowOtherDates(1);
        setDynamicHeightEnabled(true);
        setDateTextAppearance(R.style.CalendarDateText);
        setTopbarVisible(false);
    }

    public void setToday(CalendarDay today) {
        // Unlike setClickDay this does not invalidate the decorators, so a new today shows only
        // after the next invalidation, for example the next setClickDay call.
        this.today = today;
    }

    public void setClickDay(CalendarDay clickDay) {
        this.clickDay = clickDay;
        // Re-runs every decorator so the outline moves from the old clicked day to the new one.
        invalidateDecorators();
    }
}
