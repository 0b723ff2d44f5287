/*
 * Logs info messages and throwables under one fixed tag; a null text is logged as "null".
 */
package cn.brinobex.product.util;

import android.util.Log;

public class Plog {

    private static final String TAG = "product";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
