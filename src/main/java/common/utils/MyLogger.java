/*
 * Two shared loggers, built once at class load and reachable only through jLog and kLog, since the
 * constructor is private; each writes info lines under its own tag.
 */
package common.utils;

import android.util.Log;

/**
 * Two named loggers: jLog and kLog.
 */
public class MyLogger {

    private static final MyLogger J_LOG = new MyLogger("jLog");
    private static final MyLogger K_LOG = new MyLogger("kLog");

    private final String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger jLog() {
        return J_LOG;
    }

    public static MyLogger kLog() {
        return K_LOG;
    }

    public void i(Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
