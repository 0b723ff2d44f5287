/*
 * Writes info logs under one fixed tag, but only after setDebug(true) has been called. Each line
 * is prefixed with the caller's thread, file, line and method, which getFunctionName finds by
 * walking the stack. Messages of 3000 characters or more are split into 3000-character chunks,
 * since one long logcat line would otherwise be cut short.
 */
package com.selravan.kids.juphoon.util;

import android.util.Log;

public class JLogger {

    private static final String TAG = "juphoon_aar_log";

    /**
     * Starts false, so nothing is logged until setDebug(true) runs; it is static, so it holds for
     * every caller in the process.
     */
    private static boolean DEBUG ;

    public static void setDebug(boolean isDebug) {
        DEBUG = isDebug;
    }

    /**
     * A null msg throws in toString, and the inner catch prints that exception instead of logging.
     */
    public static void i(Object msg) {

        if (!DEBUG) {
            return;
        }

        try {
            String functionName = getFunctionName();
            try {
                if (functionName != null) {
                    String logstr = msg.toString();
                    int strLength = logstr.length();//计算字符串长度
                    // At exactly 3000 characters, size is (2999 / 3000) + 1 = 1, so only the
                    // first-chunk branch runs and prints the whole string.
                    if (strLength >= 3000) {
                        // Worked example: length 7500 gives (7500 - 1) / 3000 = 2, plus 1 makes 3
                        // chunks: 0–3000, 3000–6000 and 6000–7500.
                        int size = (strLength - 1) / 3000;//得出需要分几次打印
                        size += 1;
                        Log.i(TAG, functionName + "length=" + strLength);
                        Log.i(TAG, functionName + "size=" + size);
                        for (int i = 0; i < size; i++) {//通过循环分段打印
                            if (i == 0) {
                                Log.i(TAG, functionName + " - " + logstr.substring(0, 3000));//打印首行
                            }
                            // Middle chunks run only when size is 3 or more; with size 2 the loop
                            // goes straight from the first chunk to the last.
                            if (i > 0 && i < size - 1) {
                                //打印中间重复行
                                Log.i(TAG, functionName + logstr.substring(i * 3000, 3000 * (i + 1)));
                            }
                            // The last chunk ends at strLength rather than at the next multiple of
                            // 3000, so a short tail never goes past the end of the string.
                            if (i > 0 && i == size - 1) {
                                //打印结尾
                                Log.i(TAG, functionName + logstr.substring(i * 3000, strLength));
                            }
                        }
                    } else {
                        Log.i(TAG, functionName + " - " + msg);
                    }
                } else {
                    Log.i(TAG, msg.toString());
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the first frame that is not native, not in Thread (getStackTrace itself) and not in
     * this class, which is the logging caller; it returns null when every frame is skipped.
     */
    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(JLogger.class.getName())) {
                continue;
            }
            return "[ " + Thread.currentThread().getName() + ": " + st.getFileName() + ":" + st.getLineNumber() + " " + st.getMethodName() + " ]";
        }

        return null;
    }

}
