/*
 * Installs itself as the process-wide default uncaught exception handler, logs the crash stack
 * trace, then hands the exception to whichever default handler was set before init. The single
 * instance is created when the class loads, and getInstance returns it.
 */
package com.selravan.kids.component;

import common.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler mInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    private CrashHandler() {
    }

    /**
     * 用于获取CrashHandler的实例
     */
    public static CrashHandler getInstance() {
        if (mInstance == null)
            synchronized (CrashHandler.class) {
                if (mInstance == null)
                    mInstance = new CrashHandler();
            }

        return mInstance;
    }

    /**
     * Must be called once to take effect. It saves the current default handler before replacing
     * it, so crashes still reach that handler afterwards.
     */
    public void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.i("发生奔溃");
        throwable.printStackTrace();
        carsh(thread, throwable);
        // With no saved handler, the exception goes no further than the log.
        if (mDefaultHandler != null)
            mDefaultHandler.uncaughtException(thread, throwable);
    }

    private void carsh(Thread thread, Throwable throwable) {
        StringBuffer sb = new StringBuffer(); //用于存储异常信息
        sb.append("\n");
        sb.append("Throwable: " + "\n");
        sb.append(getStackTraceInfo(throwable));
        Logger.i(sb.toString());
    }

    /**
     * 获取Exception的StackTrace
     */
    private String getStackTraceInfo(Throwable throwable) {
        PrintWriter pw = null;
        StringWriter writer = new StringWriter();
        try {
            pw = new PrintWriter(writer);
            throwable.printStackTrace(pw);
        } catch (Exception e) {
            return "";
        } finally {
            if (pw != null) {
                pw.close();
            }
        }

        return writer.toString();
    }
}
