/*
 * Turns the push service on or off and records the state in MyApplication.push_state_local: 1
 * after start(), 2 after stop(). getPushData runs GetGroupChatMessage tasks on a single worker
 * thread and drops them while the state is 2. The Context overload only touches the push SDK and
 * leaves the application fields unchanged.
 */
package com.selravan.kids.logic;

import android.content.Context;

import com.selravan.kids.component.MyApplication;
import com.igexin.sdk.PushManager;

import common.utils.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PushManagerUtil {

    public static void start() {
        MyApplication application = MyApplication.getInstance();
        start(application);
        application.push_state_local = 1;
        application.server_ok = false;
    }

    public static void start(Context context) {
        PushManager.getInstance().initialize(context);
        PushManager.getInstance().turnOnPush(context);
    }

    public static void stop() {
        MyApplication mAMapApplication = MyApplication.getInstance();
        PushManager.getInstance().turnOffPush(mAMapApplication);
        mAMapApplication.push_state_local = 2;
        mAMapApplication.server_ok = false;
        Logger.i("推送退出........");
    }

    private static final int MAX_CACHED_TASK_COUNT = 2;
    private static BlockingQueue<Runnable> workQueue2 = new ArrayBlockingQueue<Runnable>(MAX_CACHED_TASK_COUNT);
    /**
     * One thread and a queue of 2, so at most three tasks are held at once; a fourth is refused
     * with a RejectedExecutionException, which getPushData catches and prints, and that task is
     * lost.
     */
    private static ThreadPoolExecutor executorService2 = new ThreadPoolExecutor(
            1, 1, 0, TimeUnit.MILLISECONDS, workQueue2);

    public static void getPushData(GetGroupChatMessage message) {
        MyApplication application = MyApplication.getInstance();
        if (application.push_state_local == 2) return;
        try {
            executorService2.execute(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
