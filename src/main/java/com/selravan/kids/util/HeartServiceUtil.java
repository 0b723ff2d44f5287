/*
 * Sends a heartbeat to the server every three minutes on a named Timer thread, using the user id
 * and key stored in AppDefault. start replaces any running timer with a new one whose task runs at
 * once and then every INTERVAL milliseconds; destroy cancels it. Each run retries a failed
 * heartbeat up to five times.
 */
package com.selravan.kids.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.android.volley.socket.SocketAddressSwitcher;
import com.selravan.kids.component.command.HeartCommand;
import com.selravan.kids.config.userdefault.AppDefault;

import java.util.Timer;
import java.util.TimerTask;

public class HeartServiceUtil {
    public static volatile long lastSendHeartCommandTime = 0;
    public static final String START = "start";
    public static final int INTERVAL = 180 * 1000;

    private Timer heartTimer;

    private AppDefault appDefault = null;

    private String userid = "";
    private String userkey = "";

    private static HeartServiceUtil mInstance;

    public static HeartServiceUtil getInstance() {
        if (mInstance == null) {
            synchronized (HeartServiceUtil.class) {
                if (mInstance == null) {
                    mInstance = new HeartServiceUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * userid and userkey are read here and again at each start(), so a new login is seen.
     */
    private HeartServiceUtil() {

        appDefault = new AppDefault();

        userid = appDefault.getUserid();
        userkey = appDefault.getUserkey();
    }

    public void start(Activity activity) {
        if (heartTimer != null) {
            heartTimer.cancel();
        }
        userid = appDefault.getUserid();
        userkey = appDefault.getUserkey();
        heartTimer = new Timer("heart_service");
        // Delay 0 sends the first heartbeat immediately; the credentials are fixed into the task
        // at this point.
        heartTimer.schedule(new MyTask(activity, userid, userkey), 0, INTERVAL);
    }

    //关闭所有定时器
    public void destroy() {
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
        }
    }

    static class MyTask extends TimerTask {
        private HeartCommand cmd;

        public MyTask(Context context, String userid, String userkey) {
            // The server address is read once here from server_config in the files directory, so a
            // change to that file takes effect at the next start().
            cmd = new HeartCommand(
                    new SocketAddressSwitcher(context.getFilesDir() + "/server_config").getServerAddress(),
                    userid, userkey);
        }

        @Override
        public void run() {
            for (int i = 0; i < 5; i++) {
                int result = cmd.execute();
                if (result == 200) {
                    break;
                }
                // Waits 10, 20, 30, 40 and then 50 seconds after failed attempts, 150 s at most,
                // which is less than the 180 s period. The wait also follows the fifth failure.
                SystemClock.sleep((i + 1) * 10000);
            }
        }
    }
}
