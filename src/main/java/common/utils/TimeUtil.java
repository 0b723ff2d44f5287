package common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    private static final String SHOW_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * The start and end of today, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String[] getTodayStartAndEndTime() {
        Calendar now = Calendar.getInstance();
        return getTodayStartAndEndTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The start and end of the given day (month 1-12), as "yyyy-MM-dd HH:mm:ss".
     */
    public static String[] getTodayStartAndEndTime(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        SimpleDateFormat format = new SimpleDateFormat(SHOW_TIME, Locale.getDefault());
        String start = format.format(c.getTime());
        c.set(year, month - 1, day, 23, 59, 59);
        return new String[]{start, format.format(c.getTime())};
    }

    /**
     * The week bit of tomorrow: bit 0 Sunday through bit 6 Saturday.
     */
    public static int getNextDayOfWeek() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return 1 << (c.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
