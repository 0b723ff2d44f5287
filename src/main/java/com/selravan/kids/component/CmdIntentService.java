/*
 * Runs background commands chosen by the intent action: registering the push client id with the
 * server, handling push payloads, acknowledging an SOS and fetching ad push data. onHandleIntent
 * picks a BaseCommand for the action and then runs it with retries. Push data that arrives on the
 * first launch after the PushFlag file appears is instead replayed on an RxJava interval for as
 * long as the app stays in the foreground. The count field is used only by the retry loop.
 */
package com.selravan.kids.component;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;

import com.selravan.kids.component.command.BaseCommand;
import com.selravan.kids.component.command.GetADPushDataCommand;
import com.selravan.kids.component.command.GetPushDataCommand;
import com.selravan.kids.component.command.SendCommand;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.network.socket.request.MessageReceivedParams;
import com.selravan.kids.network.socket.request.UpdatePushNotificationParams;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CmdIntentService extends IntentService {
    /**
     * Action codes compared against intent.getAction(); callers set one of these as the intent
     * action to pick a command.
     */
    public static final String REGISTER_PUSH_SERVICE = "100";
    public static final String GET_PUSH_DATA = "200";
    public static final String SOS_RECEIVED = "300";
    public static final String GET_AD_PUSH_DATA = "400";

    public CmdIntentService() {
        super("CmdIntentService");
    }

    /**
     * Attempt counter for the retry loop; it is reset before each loop so a previous intent's
     * value never carries over.
     */
    private int count;

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onHandleIntent(Intent intent) {
        BaseCommand cmd = null;
        String action = intent.getAction();

        switch (action) {
            //上传推送clientId到服务器
            case REGISTER_PUSH_SERVICE:
                AppDefault appDefault = new AppDefault();
                cmd = new SendCommand(this, new UpdatePushNotificationParams(appDefault.getUserkey(), appDefault.getUserid(),
                        appDefault.getPushClientId(), 1));
                break;
            //来自推送的数据
            case GET_PUSH_DATA:
                final String jsondata = intent.getStringExtra("jsondata");

                // isFirstTimeOpenApp deletes the flag file it checks, so this branch is taken at
                // most once for each flag file created.
                if (isFirstTimeOpenApp()) {
                    final GetPushDataCommand getPushDataCommand = new GetPushDataCommand(this, jsondata);
                    // Ticks 0 to 18 arrive one second apart, and each tick that passes the filter
                    // runs the same command again, so the command can run up to 19 times. The
                    // subscription keeps running after onHandleIntent returns.
                    Observable.interval(1, TimeUnit.SECONDS)//每秒发出一个递增的数字
                            .take(19)//取前面19个数字
                            .filter(new Func1<Long, Boolean>() {
                                // Latches once the app is seen out of the foreground, so every
                                // later tick is dropped even if the app comes back to the
                                // foreground.
                                private boolean isAppClosed;

                                @Override
                                public Boolean call(Long aLong) {
                                    if (isAppClosed)
                                        return false;

                                    isAppClosed = !MyApplication.getInstance().isRunningForeground();
                                    return !isAppClosed;
                                }
                            }).subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long s) {
                            getPushDataCommand.execute();
                        }
                    });
                    // Returns here so the retry loop below does not also run this command.
                    return;
                }

                cmd = new GetPushDataCommand(this, jsondata);
                break;
            case SOS_RECEIVED:
                String device = intent.getStringExtra("terminalid");
                AppDefault appDefault1 = new AppDefault();
                cmd = new SendCommand(this, new MessageReceivedParams(appDefault1.getUserkey(), appDefault1.getUserid(), device, 14));
                break;
            case GET_AD_PUSH_DATA:
                // Runs once here; cmd stays null, so the retry loop is skipped.
                new GetADPushDataCommand(this).execute();
                break;
        }
        if (cmd != null) {
            count = 0;
            // A result of 100 means try again. The command runs at most five times with a 3 s
            // pause between tries; for example, five results of 100 in a row take count from 1 to
            // 5 and stop after four sleeps, about 12 s.
            while (cmd.execute() == 100) {
                if (++count == 5)
                    break;
                SystemClock.sleep(3000L);
            }
        }
    }


    /**
     * Returns true and deletes the PushFlag file in the app's files directory if it exists,
     * otherwise returns false; a second call right after a true result returns false.
     */
    private boolean isFirstTimeOpenApp() {
        File files = getApplicationContext().getFilesDir();
        File file = new File(files, "PushFlag");
        if (file.exists()) {
            file.delete();
            return true;
        }

        return false;
    }
}
