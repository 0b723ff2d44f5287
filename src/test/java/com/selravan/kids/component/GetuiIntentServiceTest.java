/*
 * Signs in one phone with two watches, then checks push-related behavior: that the push client id
 * reached the server's account record, that a pushed notice for a watch builds a notification
 * whose tap opens the main screen on that watch, and that an advert message is stored locally.
 * push wraps a payload in an admin_push command for the server, and AppFlow.pushed() is called
 * after every server dispatch, before any result is read.
 */
package com.selravan.kids.component;

import android.app.Notification;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.StandIn;
import com.selravan.kids.activities.MainActivity;
import com.selravan.kids.activities.MainActivity_;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.network.socket.response.TerminallistResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import static com.selravan.kids.component.CmdIntentServiceTest.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {
    private static final String PHONE = "13800000012";
    private StandInServer server;
    /**
     * Ids of the two watches that signIn registers for PHONE; the notice test uses the second.
     */
    private String[] terminalids;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        terminalids = CmdIntentServiceTest.signIn(server, PHONE, "860000000000012", "860000000000013");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void push(JsonObject message) {
        JsonObject request = new JsonObject();
        request.addProperty("cmd", "admin_push");
        // The message goes in as a JSON string, not as a nested object.
        request.addProperty("payload", message.toString());
        server.dispatch(request);
        AppFlow.pushed();
    }

    @Test
    public void theClientIdIsRegistered() {
        JsonObject account = server.accounts.get(PHONE);
        // The id the app keeps in AppDefault must equal the one the server stored for the account.
        assertEquals(new AppDefault().getPushClientId(), account.get("pushclientid").getAsString());
        assertTrue(account.get("pushon").getAsBoolean());
    }

    @Test
    public void aNoticeOpensTheAppAtItsWatch() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("pushTtype", "218");
        // Both type keys carry the same value.
        message.addProperty("pType", "218");
        message.addProperty("terminalid", terminalids[1]);
        push(message);

        Notification shown = shadowOf(notifications()).getNotification(100);
        // The saved intent is the one the notification's PendingIntent would start when tapped.
        Intent intent = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity_.class.getName(), intent.getComponent().getClassName());
        // AppFlow.open launches that intent so the screen's chosen watch can be read back.
        MainActivity main = AppFlow.open(intent);
        // The main screen's watch is a private field, so it is read by reflection.
        assertEquals(terminalids[1], ReflectionHelpers.<TerminallistResult.Terminal>getField(main, "terminal").terminalid);
    }

    @Test
    public void anAdMessageStoresTheAdvert() throws Exception {
        StandIn.send(server, "{\"cmd\":\"admin_ad\",\"title\":\"Summer sale\",\"depict\":\"Watch straps\","
                + "\"imgUrl\":\"http://127.0.0.1/a.png\",\"linkUrl\":\"http://127.0.0.1/a.html\"}");
        AppFlow.pushed();

        // Only the first stored advert is checked, through its title.
        assertEquals("Summer sale", ChatUtil.getADmsgData(RuntimeEnvironment.getApplication()).get(0).adTitle);
    }
}
