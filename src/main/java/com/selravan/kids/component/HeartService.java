/*
 * Sends a heartbeat command to the socket server every three minutes while the service runs, as
 * long as a user id and key are stored. Starting with action START replaces any running timer.
 * Each timer run retries HeartCommand with growing pauses, and onDestroy cancels the timer.
 */
package com.selravan.kids.component;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.android.volley.socket.SocketAddressSwitcher;
import com.selravan.kids.component.command.HeartCommand;
import com.selravan.kids.config.userdefault.AppDefault;

import java.util.Timer;
import java.util.TimerTask;

public class HeartService extends Service {

    /**
     * Three minutes: 60000 ms times 3 gives 180000 ms between timer runs.
     */
    public static final int INTERVAL = 60000*3;
    public static final String START = "start";

    private Timer heartTimer;
    public static volatile long lastSendHeartCommandTime;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        AppDefault appDefault = new AppDefault();
        String userid = appDefault.getUserid();
        String userkey = appDefault.getUserkey();

        if (intent != null && userid != null && userkey != null) {
            final String action = intent.getAction();
            switch (action) {
                case START:
                    // Cancelling first keeps a repeated START from leaving two timers sending
                    // heartbeats.
                    if (heartTimer != null) heartTimer.cancel();
                    heartTimer = new Timer("heart_service");
                    heartTimer.schedule(new MyTask(this, userid, userkey), 0, INTERVAL);
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    static class MyTask extends TimerTask {

        private HeartCommand cmd;

        public MyTask(Context context, String userid, String userkey) {
            // The server address is read once, from server_config in the app files directory, when
            // the task is built.
            cmd = new HeartCommand(new SocketAddressSwitcher(context.getFilesDir() + "/server_config").getServerAddress(), userid, userkey);
        }

        @Override
        public void run() {
            int count = 0;
            // Up to five attempts are made, and a result of 200 ends the run. After each failure
            // the pause grows by ten seconds (10, 20, 30, 40, 50 s), at most 150 s in total, which
            // stays below the 180 s interval.
            while (count < 5) {
                if (cmd.execute() == 200) return;
                SystemClock.sleep(10000 * ++count);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
        }
    }
}
