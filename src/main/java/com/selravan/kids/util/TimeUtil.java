/*
 * Converts between epoch-millisecond timestamps and strings in many fixed date patterns, and also
 * does minute-of-day arithmetic and calendar truncation. Nearly every formatting method delegates
 * to getTimeStr(String, long), and most parsing methods delegate to getTimeInMillis(String,
 * String). Both build a new SimpleDateFormat per call, so results follow the JVM's default locale
 * and time zone. The Calendar helpers also use Calendar.getInstance(), so "day", "month" and
 * "midnight" are local to that default zone. No mutable state is shared, so the methods can be
 * called in any order.
 */
package com.selravan.kids.util;

import cn.brinobex.product.util.ProductUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * These are int millisecond spans; WEEK_TIME is 604,800,000, which fits in an int, but further
     * int arithmetic overflows past about 24.8 days (DAY_TIME * 25 = 2,160,000,000 exceeds
     * Integer.MAX_VALUE), so widen to long before multiplying.
     */
    public static final int HOUR_TIME = 60 * 60 * 1000;
    public static final int DAY_TIME = 24 * 60 * 60 * 1000;
    public static final int WEEK_TIME = 7 * 24 * 60 * 60 * 1000;

    /**
     * 1440 minutes; numberToHour and hourToNumber clamp to the same bound (written there as 24 *
     * 60), giving a valid range of 0..1439.
     */
    public static final int DAY_MINUTE = 24 * 60;
    private static final String ONLY_DAY = "dd";

    private static final String SHOW_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * SHOW_TIME2 puts a colon before the milliseconds, while SHOW_TIME3 uses a dot; strings in one
     * form will not parse with the other.
     */
    private static final String SHOW_TIME2 = "yyyy-MM-dd HH:mm:ss:SSS";
    private static final String SHOW_TIME3 = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String SHOW_TIME4 = "yyyy/MM/dd HH:mm";
    /**
     * Same pattern as SHOW_TIME, so getTimeInMillis(String) parses exactly what getTimeStr(long)
     * produces.
     */
    private static final String SHOW_TIME5 = "yyyy-MM-dd HH:mm:ss";
    private static final String SHOW_TIME6 = "yyyy-MM-dd HH:mm";
    private static final String SHOW_TIME_FILE = "yyyy_MM_dd_HH_mm_ss";
    private static final String SHOW_TIME_HOUR = "HH:mm";
    private static final String SHOW_TIME_HOUR2 = "HH:mm:ss:SSS";
    private static final String SHOW_TIME_YEAR = "yyyy";
    private static final String SHOW_TIME_YEAR_MONTH = "yyyy/MM";
    private static final String SHOW_TIME_YEAR_MONTH2 = "yyyy-MM";
    private static final String SHOW_TIME_YEAR_MONTH3 = "yyyy年M月";
    private static final String SHOW_TIME_YEAR_MONTH4 = "yyyy/M";
    private static final String SHOW_TIME_YEAR_MONTH_DAY = "yyyy/MM/dd";
    private static final String SHOW_TIME_MONTH_DAY = "MM月dd日";
    private static final String SHOW_TIME_MONTH_DAY2 = "MM月dd日 HH:mm";
    private static final String SHOW_TIME_MONTH_DAY3 = "MM/dd HH:mm";
    private static final String SHOW_TIME_YEAR_MONTH_DAY2 = "MM/dd";
    private static final String SHOW_TIME_YEAR_MONTH_DAY3 = "yyyy年MM月dd日";
    private static final String SHOW_TIME_YEAR_MONTH_DAY4 = "yyyy-MM-dd";
    private static final String SHOW_TIME_YEAR_MONTH_DAY5 = "yyyy年MM月dd日 HH:mm";
    private static final String SHOW_TIME_YEAR_MONTH_DAY6 = "yyyy/MM/dd HH:mm";
    private static final String SHOW_TIME_YEAR_MONTH_DAY7 = "MM/dd HH:mm";
    /**
     * Two-digit "yy": when parsing, SimpleDateFormat places the year within 80 years before and 20
     * years after the moment the format is created.
     */
    private static final String SHOW_TIME_YEAR_MONTH_DAY8 = "yyMMddHHmmss";
    private static final String SHOW_TIME_YEAR_MONTH_DAY9 = "yyMMdd";
    private static final String SHOW_TIME_YEAR_MONTH_DAY10 = "yyyyMMddHHmmss";
    private static final String SHOW_TIME_YEAR_MONTH_DAY11 = "yyyy-MM";
    private static final String SHOW_TIME_YEAR_MONTH_DAY12 = "yyyyMMdd";
    private static final String SHOW_TIME_LOG_DIR = "yyyy_MM_dd";

    public static String getTimeStr(long time) {
        return getTimeStr(SHOW_TIME, time);
    }

    public static String getTimeStr2(long time) {
        return getTimeStr(SHOW_TIME2, time);
    }

    public static String getTimeYearStr(long time) {
        return getTimeStr(SHOW_TIME_YEAR, time);
    }

    public static String getTimeMonthStr(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH, time);
    }

    public static String getTimeMonthStr2(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH2, time);
    }

    public static String getTimeYearMonth3(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH3, time);
    }

    public static String getTimeYearMonth4(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH4, time);
    }

    public static String getTimeDayStr(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY, time);
    }

    public static String getTimeDayStr2(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY2, time);
    }

    public static String getTimeDayStr3(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY3, time);
    }

    public static String getOnlyDay(long time) {
        return getTimeStr(ONLY_DAY, time);
    }


    public static String getTimeLogDir(long time) {
        return getTimeStr(SHOW_TIME_LOG_DIR, time);
    }

    public static String getTimeLogFile(long time) {
        return getTimeStr(SHOW_TIME_FILE, time);
    }

    /**
     * Overloaded on parameter type: the long versions format a timestamp into a log-file or
     * log-directory name, and these String versions parse such a name back to millis (0 on
     * failure).
     */
    public static long getTimeLogFile(String str) {
        return getTimeInMillis(SHOW_TIME_FILE, str);
    }

    public static long getTimeLogDir(String str) {
        return getTimeInMillis(SHOW_TIME_LOG_DIR, str);
    }

    public static String getTimeDayStr10(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY10, time);
    }

    public static String getTimeDayStr4(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY4, time);
    }

    public static String getTimeDayStr11(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY11, time);
    }

    public static String getTimeDayStr12(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY12, time);
    }

    public static String getTimeDayStr5(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY5, time);
    }

    public static String getTimeDayStr6(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY6, time);
    }

    public static String getTimeDayStr7(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY7, time);
    }

    public static String getTimeDayStr8(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY8, time);
    }

    public static String getTimeDayStr9(long time) {
        return getTimeStr(SHOW_TIME_YEAR_MONTH_DAY9, time);
    }

    public static String getTimeMonthDay(long time) {
        return getTimeStr(SHOW_TIME_MONTH_DAY, time);
    }

    public static String getTimeMonthDay2(long time) {
        return getTimeStr(SHOW_TIME_MONTH_DAY2, time);
    }

    public static String getTimeMonthDay3(long time) {
        return getTimeStr(SHOW_TIME_MONTH_DAY3, time);
    }

    public static String getTimeHour(long time) {
        return getTimeStr(SHOW_TIME_HOUR, time);
    }

    public static String getTimeHour2(long time) {
        return getTimeStr(SHOW_TIME_HOUR2, time);
    }

    /**
     * A fresh SimpleDateFormat per call means no formatter instance is shared between threads. An
     * invalid pattern throws IllegalArgumentException, which is caught and turned into "". Output
     * depends on the default zone: time 0 prints as the epoch date in UTC but as the previous
     * evening in zones west of UTC.
     */
    public static String getTimeStr(String formatStr, long time) {
        String result = "";

        try {
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            result = format.format(new Date(time));
        } catch (Exception e) {
            return "";
        }

        return result;
    }

    public static String getTimeMinute3(long time) {
        return getTimeStr(SHOW_TIME3, time);
    }

    public static String getTimeMinute4(long time) {
        return getTimeStr(SHOW_TIME4, time);
    }

    public static String getTimeMinute6(long time) {
        return getTimeStr(SHOW_TIME6, time);
    }

    public static long getTimeInMillis(String datetime) {
        return getTimeInMillis(SHOW_TIME5, datetime);
    }

    public static long getTimeInMillis5(String datetime) {
        return getTimeInMillis(SHOW_TIME5, datetime);
    }

    public static long getTimeYearMonthDayInMillis4(String datetime) {
        return getTimeInMillis(SHOW_TIME_YEAR_MONTH_DAY4, datetime);
    }

    /**
     * Returns -1 on any failure, including a null string or a bad pattern, whereas getTimeInMillis
     * returns 0. Callers must test for the sentinel of the method they use. DateFormat.parse reads
     * only a leading match, so trailing text after a valid date is ignored.
     */
    public static long strToTime(String formatStr, String strTime) {
        long result = -1;

        try {
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            Date date = format.parse(strTime);
            result = date.getTime();
        } catch (Exception e) {
            return -1;
        }

        return result;
    }

    public static long getTimeInMillis3(String datetime) {
        return getTimeInMillis(SHOW_TIME3, datetime);
    }

    public static long getTimeInMillis10(String datetime) {
        return getTimeInMillis(SHOW_TIME_YEAR_MONTH_DAY10, datetime);
    }

    public static long getTimeInMillis8(String datetime) {
        return getTimeInMillis(SHOW_TIME_YEAR_MONTH_DAY8, datetime);
    }

    /**
     * Failure (null input, unparseable text, bad pattern) yields 0, the same value as a real time
     * of 1970-01-01 00:00:00 UTC, so the two cannot be told apart. Parsing is lenient by default,
     * so "2021-13-01" rolls over into the next year instead of failing.
     */
    public static long getTimeInMillis(String formatStr, String datetime) {
        long result = 0;

        try {
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            Date date = format.parse(datetime);
            result = date.getTime();
        } catch (Exception e) {
            return 0;
        }

        return result;
    }

    public static long getTimeMonthMillis2(String datetime) {
        return getTimeInMillis(SHOW_TIME_YEAR_MONTH2, datetime);
    }

    public static long getTimeYearMonthDayInMillis(String datetime) {
        return getTimeInMillis(SHOW_TIME_YEAR_MONTH_DAY3, datetime);
    }

    /**
     * Maps a minute-of-day count to "HH:mm" after clamping to 0..1439. Example: 75 gives 1 hour
     * and 15 minutes, so "01:15". 1500 is clamped to 1439 and gives "23:59". -5 is clamped to 0
     * and gives "00:00".
     */
    public static String numberToHour(long number) {
        String result = "";
        if (number < 0) {
            number = 0;
        }
        if (number >= 24 * 60) {
            number = 24 * 60 - 1;
        }
        try {
            long hour = number / 60;
            long minute = number % 60;
            result = String.format("%02d", hour) + ":" + String.format("%02d", minute);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Inverse of numberToHour: "08:30" gives 8*60+30 = 510. Input without a colon, such as "7",
     * gives 0. Only the first two colon-separated parts are read, so "1:2:3" gives 62. A part that
     * fails to parse counts as 0, so "ab:15" gives 15. The sum is clamped to 0..1439, so "25:00"
     * gives 1439 and "-1:00" gives 0.
     */
    public static int hourToNumber(String hourStr) {
        if (ProductUtil.isNull(hourStr)) {
            return 0;
        }
        int number = 0;
        int hour = 0, minute = 0;
        try {
            String[] strs = hourStr.split(":");
            if (strs == null || strs.length < 2) {
                return 0;
            }
            try {
                hour = Integer.valueOf(strs[0]);
            } catch (Exception e) {
            }
            try {
                minute = Integer.valueOf(strs[1]);
            } catch (Exception e) {
            }
            number = minute;
            try {
                number += hour * 60;
            } catch (Exception e) {
            }
            if (number < 0) {
                number = 0;
            }
            if (number >= 24 * 60) {
                number = 24 * 60 - 1;
            }
        } catch (Exception e) {
            return 0;
        }

        return number;
    }

    /**
     * Sets the time to the local midnight that starts the day containing time; the result depends
     * on the default time zone. Setting the fields and then calling getTimeInMillis makes Calendar
     * recompute the instant from them.
     */
    public static long cleanDayTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long result = cal.getTimeInMillis();
        return result;
    }

    /**
     * Truncates to the start of the minute; for example 10:15:42.123 becomes 10:15:00.000 on the
     * same day.
     */
    public static long cleanSecondTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long result = cal.getTimeInMillis();
        return result;
    }

    public static int[] getYearMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        int[] result = new int[2];
        result[0] = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January = 0), so the +1 returns months as 1..12; index 0
        // holds the year.
        result[1] = cal.get(Calendar.MONTH) + 1;

        return result;
    }

    public static int[] getYearMonth(long time, int offsetMonth) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // add() carries across year boundaries: January with offsetMonth -1 gives December of the
        // previous year, with result[0] one less.
        cal.add(Calendar.MONTH, offsetMonth);

        int[] result = new int[2];
        result[0] = cal.get(Calendar.YEAR);
        result[1] = cal.get(Calendar.MONTH) + 1;

        return result;
    }

    public static int getMonthNum(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // A running month index: December of year Y gives 12Y+12 and January of Y+1 gives 12Y+13,
        // so subtracting two results counts the calendar months between them.
        return year * 12 + month;
    }

    public static int getDayHourMinute(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Minutes since local midnight, 0..1439, on the same scale that numberToHour and
        // hourToNumber use.
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    public static long getYearMinuteSum(long time) {
        // Integer division gives whole minutes since the Unix epoch, not since the start of a
        // year; for negative times it truncates toward zero.
        time = time / (1000 * 60);
        return time;
    }

    // Date of the Thursday in the week of the given time (weeks run Monday to Sunday)
    public static String getThursday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7. Each offset moves to Thursday of a
        // Monday-based week: Monday goes +3, Sunday goes back 3 to the preceding Thursday.
        int mDay = calendar.get(Calendar.DAY_OF_WEEK);
        int timeOffset = 0;
        switch (mDay) {
            case Calendar.SUNDAY:
                timeOffset = -3;
                break;

            case Calendar.MONDAY:
                timeOffset = 3;
                break;

            case Calendar.TUESDAY:
                timeOffset = 2;
                break;

            case Calendar.WEDNESDAY:
                timeOffset = 1;
                break;
            case Calendar.THURSDAY:
                timeOffset = 0;
                break;
            case Calendar.FRIDAY:
                timeOffset = -1;
                break;
            case Calendar.SATURDAY:
                timeOffset = -2;
                break;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // add(DATE) crosses month and year boundaries. The time of day is kept, but only the date
        // is printed, in the same pattern as SHOW_TIME_YEAR_MONTH_DAY4.
        calendar.add(Calendar.DATE, timeOffset);
        return format.format(calendar.getTime());
    }
}
