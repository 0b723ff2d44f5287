/*
 * Writes info lines under the tag "kids" or "kids2", and errors with their stack trace;
 * String.valueOf turns a null message into the text "null".
 */
package common.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "kids";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i2(String msg) {
        Log.i(TAG + "2", String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
