/*
 * Tests how the app handles pushed notices, chats and counts once signed in. The static signIn,
 * also used by other tests, clears push.db tables, creates the account and its watches, logs in
 * through the app's phone login, runs InitContextIntentService, turns push on, and marks the
 * process as cached so the app counts as in the background. Each test queues items on the
 * StandInServer, delivers them with AppFlow.pushed, and checks the stored rows through ChatUtil
 * and DBUtils, the shown notification, or what the server received.
 */
package com.selravan.kids.component;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.selravan.kids.AppFlow;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.mvp.login.phone.model.PhoneLoginModelImpl;
import com.selravan.kids.mvp.login.phone.presenter.onLoginListener;
import com.selravan.kids.network.socket.response.LoginResult;
import com.selravan.kids.network.socket.response.TerminallistResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CmdIntentServiceTest {
    private static final String PHONE = "13800000011";
    private StandInServer server;
    private String terminalid;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        terminalid = signIn(server, PHONE, "860000000000011")[0];
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Signs in with the app's login, runs its first load with the watches of these imeis, starts
     * push as the main screen does, and puts the app in the background; returns the terminalids.
     */
    static String[] signIn(StandInServer server, String phone, String... imeis) throws Exception {
        // push.db's helper is a singleton of the process, so an earlier test's rows are still in it.
        for (String table : new String[]{"authpass", "authphone", "ownerchange", "kickuser", "ischager", "islowbat",
                "pushfencing", "sosmsg", "chat", "detachnotice", "advertising"}) {
            // Emptying every table here lets message counts in each test start at zero.
            MySqlitOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete(table, null, null);
        }
        StandIn.account(server, phone, "secret");
        String[] terminalids = new String[imeis.length];
        for (int i = 0; i < imeis.length; i++) {
            // Watches are named with their index appended, so the first watch's name ends in 0,
            // which the notice texts below expect.
            terminalids[i] = StandIn.watch(server, phone, imeis[i], "{\"name\":\"Mia" + i + "\",\"relation\":\"Dad\"}")
                    .get("terminalid").getAsString();
        }
        // done first becomes 1 on login success, then takes the service's result code. The failure
        // callbacks do nothing, so a failed login shows only as a wait that never ends.
        final AtomicInteger done = new AtomicInteger();
        new PhoneLoginModelImpl().Login(phone, "secret", "86", new onLoginListener() {
            @Override
            public void success(LoginResult result) {
                done.set(1);
            }

            @Override
            public void failed(int code, String error) {
            }

            @Override
            public void failed(int code, int error) {
            }
        });
        StandIn.await(() -> done.get() == 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitContextIntentService.class)
                .putExtra(InitContextIntentService.RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        done.set(resultCode);
                    }
                });
        // handleIntent runs the service's work directly on this thread.
        Robolectric.buildIntentService(InitContextIntentService.class, intent).handleIntent();
        StandIn.await(() -> done.get() == InitContextIntentService.SUCCESS);
        AppFlow.pushOn();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        return terminalids;
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pendingNoticesAreStoredAndShownInTheStoredStyle() throws Exception {
        // The stored notification preference decides the style, which the vibrate pattern below
        // checks.
        new AppDefault().setNotifycationPref("2");
        // Three items are queued: a low-battery notice, an auth-pass notice and a voice chat.
        StandIn.send(server, "{\"cmd\":\"admin_notice\",\"terminalid\":\"" + terminalid
                + "\",\"kind\":\"islowbat\",\"item\":{\"islowbat\":true}}");
        StandIn.send(server, "{\"cmd\":\"admin_notice\",\"terminalid\":\"" + terminalid
                + "\",\"kind\":\"authpass\",\"item\":{\"ispass\":true,\"imei\":\"860000000000011\"}}");
        StandIn.send(server, "{\"cmd\":\"admin_watchchat\",\"terminalid\":\"" + terminalid
                + "\",\"kind\":\"voice\",\"data\":\"AAEC\"}");

        AppFlow.pushed();

        AppDefault appDefault = new AppDefault();
        TerminallistResult.Terminal terminal = new UserDefault(appDefault.getUserid()).getTerminals().get(0);
        // The low-battery text is built from the watch's name.
        assertEquals("Mia0 low battery", ChatUtil.getIsLowbatData(RuntimeEnvironment.getApplication(), terminal, appDefault, null, 0).get(0).content);
        assertEquals(1, ChatUtil.getAuthPassData(RuntimeEnvironment.getApplication(), terminal, appDefault, null, 0).size());
        assertEquals(1, ChatUtil.queryMsg(appDefault.getUserid(), terminalid, 10, 0, RuntimeEnvironment.getApplication()).size());
        // All three items count toward the terminal's messages, which is why the notification
        // reports 3.
        assertEquals(3, DBUtils.queryMsgCount(RuntimeEnvironment.getApplication(), terminalid));
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).startsWith("Mia0 has sent 3"));
        assertArrayEquals(new long[]{1000L, 1000L, 1000L, 1000L, 1000L}, shown.vibrate);
    }

    @Test
    public void sosIsAcknowledged() throws Exception {
        StandIn.send(server, "{\"cmd\":\"admin_notice\",\"terminalid\":\"" + terminalid
                + "\",\"kind\":\"sosmsg\",\"item\":{\"gaodelng\":116397428,\"gaodelat\":39909230,\"pushdesc\":\"SOS\"}}");
        AppFlow.pushed();

        // Handling an SOS makes the app answer the server, which records a message of type 14 for
        // the terminal.
        assertEquals(14, server.list(terminalid, "received").get(0).get("type").getAsInt());
    }

    @Test
    public void anEmptyCountStoresNothing() throws Exception {
        // The payload is sent as an escaped JSON string holding a count of 0.
        StandIn.send(server, "{\"cmd\":\"admin_push\",\"payload\":\"{\\\"count\\\":0}\"}");
        AppFlow.pushed();

        // A count of 0 stores no message and shows no notification.
        assertEquals(0, DBUtils.queryMsgCount(RuntimeEnvironment.getApplication(), terminalid));
        assertEquals(0, shadowOf(notifications()).size());
    }
}
