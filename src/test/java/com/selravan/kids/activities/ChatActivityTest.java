/*
 * Tests the watch chat screen using a StandIn server and the user and terminal set up by
 * AMapActivityTest.signIn. Incoming voice, picture, advert and follow-request messages are sent by
 * the server and taken in with AppFlow.pushed. They are then checked in the local store through
 * ChatUtil and in the list rows. Outgoing voice is made by holding the talk button while the
 * shadow MediaRecorder's output file is filled with VOICE, then checked by stored status and by
 * the file the server received. setUp grants recording, mounts storage and gives every media
 * source a length; tearDown closes the controller that open() creates.
 */
package com.selravan.kids.activities;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.bean.ChatMsg;
import com.selravan.kids.component.DBUtils;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.network.socket.response.TerminallistResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Bytes used as the voice content, expected back unchanged both from the server-sent voice
     * message and in the upload made on send.
     */
    private static final byte[] VOICE = {35, 33, 65, 77, 82, 10, 1, 2, 3};
    private StandInServer server;
    private TerminallistResult.Terminal terminal;
    /**
     * Set only by open(); tearDown pauses, stops and destroys it, so every test calls open().
     */
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        terminal = AMapActivityTest.signIn(server);
        // Called before any server message is sent; the tests later call AppFlow.pushed to take
        // those messages in.
        AppFlow.pushOn();
        // Grants RECORD_AUDIO, which the talk-button tests need in order to record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the phone: its storage and its player
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports 3000 ms of length and no preparation delay, so the shadow
        // player can prepare any voice file at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The watch chat as the chat list opens it. */
    private ChatActivity open() {
        // The terminal goes in the "terminal" extra; setup() takes the activity through create,
        // start and resume, so the list exists when the test proceeds.
        controller = Robolectric.buildActivity(ChatActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("terminal", terminal)).setup();
        return controller.get();
    }

    private List<ChatMsg> stored(String from) {
        // Reads up to 100 stored messages from offset 0 for this terminal; the tests pass the
        // userid for the watch's messages and the userid plus "@@" for their own.
        return ChatUtil.queryMsg(from, terminal.terminalid, 100, 0, RuntimeEnvironment.getApplication());
    }

    @Test
    public void theWatchsVoiceAndPictureAreFetchedKeptAndShown() throws Exception {
        // The voice is sent before the picture, so in the store index 0 is the voice and index 1
        // is the picture.
        StandIn.send(server, "{\"cmd\":\"admin_watchchat\",\"terminalid\":\"" + terminal.terminalid + "\",\"kind\":\"voice\",\"data\":\""
                + Base64.getEncoder().encodeToString(VOICE) + "\"}");
        StandIn.send(server, "{\"cmd\":\"admin_watchchat\",\"terminalid\":\"" + terminal.terminalid + "\",\"kind\":\"img\",\"data\":\""
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==\"}");
        AppFlow.pushed();
        String userid = new AppDefault().getUserid();
        // Both messages count as unread before the chat is opened.
        assertEquals(2, ChatUtil.getUnreadMsgCount(RuntimeEnvironment.getApplication(), userid, terminal.terminalid));

        ChatActivity activity = open();
        // The test waits until both have status 2; after that, content holds a local file path
        // whose bytes must equal VOICE.
        StandIn.await(() -> stored(userid).get(0).status == 2 && stored(userid).get(1).status == 2);
        assertArrayEquals(VOICE, Files.readAllBytes(Paths.get(stored(userid).get(0).content)));

        ListView list = activity.findViewById(R.id.listview);
        // The picture is the last row and the voice the row before it, in the order they were
        // sent.
        int last = list.getAdapter().getCount() - 1;
        list.getAdapter().getView(last, null, list).findViewById(R.id.chat_img_msg_iv).performClick();
        android.content.Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatImageMessageDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(stored(userid).get(1).content, detail.getStringExtra("imagePath"));
        // a held press offers to delete the picture and opens nothing on release
        View picture = list.getChildAt(last - list.getFirstVisiblePosition()).findViewById(R.id.chat_img_msg_iv);
        touch(picture, MotionEvent.ACTION_DOWN);
        // One second between down and up is longer than the long-press timeout, so the press is
        // handled as a long press rather than a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(picture, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The click's intent was already taken earlier, so null here shows the long press started
        // no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        View row = list.getAdapter().getView(last - 1, null, list);
        // The voice row shows its red point while it is unread, and clicking its content must
        // bring the unread count to 0.
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_item_red_point).getVisibility());
        row.findViewById(R.id.chat_item_content_tv).performClick();
        assertEquals(0, ChatUtil.getUnreadMsgCount(RuntimeEnvironment.getApplication(), userid, terminal.terminalid));

        // A fresh row view is built after the click has changed the data behind it.
        row = list.getAdapter().getView(last - 1, null, list);
        row.findViewById(R.id.chat_item_content_tv).performLongClick();
        // chat_dialog_item2 in the long-press menu leads to a confirm dialog; once confirmed, one
        // of the two stored messages is left.
        ShadowDialog.getLatestDialog().findViewById(R.id.chat_dialog_item2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine_layout_determine_button).performClick();
        assertEquals(1, stored(userid).size());
    }

    @Test
    public void anAdvertShowsAtTheTimeItCame() throws Exception {
        // The server answers with the advert's time, and the last row must show that exact text.
        String time = StandIn.send(server, "{\"cmd\":\"admin_ad\",\"title\":\"Summer sale\",\"depict\":\"Watch straps\","
                + "\"imgUrl\":\"http://127.0.0.1/a.png\",\"linkUrl\":\"http://127.0.0.1/a.html\"}").getAsJsonObject("result").get("time").getAsString();
        AppFlow.pushed();

        ListView list = open().findViewById(R.id.listview);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(time, ((TextView) row.findViewById(R.id.chat_item_sendtime_tv)).getText().toString());
    }

    @Test
    public void aNumbersRequestToFollowIsAccepted() throws Exception {
        // A request from another number, with log id 77, becomes the last chat row and carries the
        // ok button.
        StandIn.send(server, "{\"cmd\":\"admin_authphone\",\"terminalid\":\"" + terminal.terminalid
                + "\",\"phone\":\"13900000009\",\"logid\":\"77\"}");
        AppFlow.pushed();

        ListView list = open().findViewById(R.id.listview);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Accepting must give the server's first authphone entry an ispass of 1 and the local
        // auth-phone record for Mia a status of 1.
        row.findViewById(R.id.ok_btn).performClick();
        List<JsonObject> asked = server.list(terminal.terminalid, "authphone");
        // The wait re-reads the first entry until ispass is present.
        StandIn.await(() -> asked.get(0).has("ispass"));
        assertEquals(1, asked.get(0).get("ispass").getAsInt());
        StandIn.await(() -> DBUtils.getAuthPhoneData(RuntimeEnvironment.getApplication().getContentResolver(),
                new AppDefault().getUserid(), terminal.terminalid, "Mia").get(0).status == 1);
    }

    private void touch(View button, int action) {
        // Builds a single touch at (10, 10) with a down time and event time of 0 and dispatches it
        // straight to the view.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** Holds the talk button for the given time with the recorder writing the voice. */
    private void hold(ChatActivity activity, long millis) throws Exception {
        View button = activity.findViewById(R.id.recorder_btn);
        touch(button, MotionEvent.ACTION_DOWN);
        // 200 ms of looper time let the press start the recorder before its fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The recorder is reached through the activity's controller field and its recorderManager
        // field, because the test needs the shadow's output path.
        Object recorderManager = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "controller"), "recorderManager");
        MediaRecorder recorder = ReflectionHelpers.getField(recorderManager, "recorder");
        // Writing VOICE to the path given to the recorder makes the recorded content known bytes.
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
            out.write(VOICE);
        }
        // Both Robolectric's clock and real time are advanced, so the press lasts millis by
        // whichever clock the recording length is measured with.
        SystemClock.sleep(millis);
        Thread.sleep(millis);
        touch(button, MotionEvent.ACTION_UP);
    }

    @Test
    public void aHeldRecordingGoesToTheWatch() throws Exception {
        ChatActivity activity = open();
        // A hold of 1800 ms is sent, while the 300 ms hold in the next test is refused as too
        // short.
        hold(activity, 1800);
        String own = new AppDefault().getUserid() + "@@";
        StandIn.await(() -> !stored(own).isEmpty() && stored(own).get(0).status == 2);
        List<JsonObject> sent = server.list(terminal.terminalid, "towatch");
        assertEquals(1, sent.size());
        // The server keeps the upload under "chat" plus the message's msgid, and its bytes must be
        // exactly VOICE.
        assertArrayEquals(VOICE, server.files.get("chat" + sent.get(0).get("msgid").getAsString()));
    }

    @Test
    public void aTooShortRecordingIsRefused() throws Exception {
        ChatActivity activity = open();
        hold(activity, 300);
        // Releasing too soon sets the hint text to duration_less.
        assertEquals(activity.getString(R.string.duration_less),
                ((TextView) activity.findViewById(R.id.recorder_hint_desc_tv)).getText().toString());
        // Another half second lets any pending work run, so the empty store and empty towatch list
        // prove that nothing was kept or sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(stored(new AppDefault().getUserid() + "@@").isEmpty());
        assertTrue(server.list(terminal.terminalid, "towatch").isEmpty());
    }

    @Test
    public void aFailedSendShowsItAndIsSentAgain() throws Exception {
        ChatActivity activity = open();
        // Removing this user-watch tie makes the send fail; the removed object is kept so it can
        // be put back before the resend.
        JsonObject tie = server.userTerminals.remove(terminal.userterminalid);
        hold(activity, 1800);
        String own = new AppDefault().getUserid() + "@@";
        // Status 1 is the failed state and shows the resend icon on the row; after the resend, the
        // same message reaches status 2.
        StandIn.await(() -> !stored(own).isEmpty() && stored(own).get(0).status == 1);
        ListView list = activity.findViewById(R.id.listview);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        View resend = row.findViewById(R.id.chat_item_resend_iv);
        assertEquals(View.VISIBLE, resend.getVisibility());

        server.userTerminals.put(terminal.userterminalid, tie);
        resend.performClick();
        StandIn.await(() -> stored(own).get(0).status == 2);
        // A single towatch entry shows that the failed attempt left nothing on the server and the
        // resend arrived once.
        assertEquals(1, server.list(terminal.terminalid, "towatch").size());
    }
}
