/*
 * getStepsDayMap keeps the days from six days ago up to today's list entries, keyed by localized
 * weekday name, and getCurrentDaySteps looks up today's name in such a map. Because keys are
 * weekday names, the map holds at most seven entries, and two dates on the same weekday overwrite
 * each other, the later in list order winning. Only a lower bound is checked, so dates after today
 * are kept too. Null inputs give an empty map or a count of 0.
 */
package com.selravan.kids.mvp.pedometer;

import android.content.Context;

import com.selravan.kids.R;
import com.selravan.kids.network.socket.response.QueryStepDayListResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The steps of the last seven days keyed by the weekday names that RPedometerActivity shows.
 */
public class CalculateStepsUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1: SUNDAY is 1, so it maps to index 0.
     */
    private static final int[] WEEK_NAMES = {R.string.week_sunday, R.string.week_monday, R.string.week_tuesday,
            R.string.week_wednesday, R.string.week_thursday, R.string.week_firday, R.string.week_saturday};

    public static Map<String, Integer> getStepsDayMap(Context context, QueryStepDayListResult.Data stepDayList) {
        Map<String, Integer> map = new HashMap<>();
        if (stepDayList == null || stepDayList.list == null) {
            return map;
        }
        Calendar weekAgo = Calendar.getInstance();
        // Six days back plus today gives a seven-day window.
        weekAgo.add(Calendar.DAY_OF_MONTH, -6);
        String first = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(weekAgo.getTime());
        for (QueryStepDayListResult.Day day : stepDayList.list) {
            // Text comparison works here because both sides are yyyy-MM-dd; null dates and dates
            // before the window are skipped.
            if (day.date == null || day.date.compareTo(first) < 0) {
                continue;
            }
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day.date));
            } catch (ParseException e) {
                // A date that does not parse is skipped rather than failing the whole list.
                continue;
            }
            map.put(weekName(context, calendar.get(Calendar.DAY_OF_WEEK)), day.steps);
        }
        return map;
    }

    public static int getCurrentDaySteps(Context context, Map<String, Integer> stepsDayMap) {
        Integer steps = stepsDayMap == null ? null
                : stepsDayMap.get(weekName(context, Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
        // A missing entry for today counts as 0 steps.
        return steps == null ? 0 : steps;
    }

    private static String weekName(Context context, int dayOfWeek) {
        // dayOfWeek must be 1 to 7, as Calendar returns it; anything else throws
        // ArrayIndexOutOfBoundsException.
        return context.getString(WEEK_NAMES[dayOfWeek - 1]);
    }
}
