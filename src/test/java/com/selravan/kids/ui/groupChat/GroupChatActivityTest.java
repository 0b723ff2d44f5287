package com.selravan.kids.ui.groupChat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.activities.AMapActivityTest;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.logic.DbManager;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.ui.pickphoto.PickPhotoActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {
    private StandInServer server;
    private TerminallistResult.Terminal terminal;
    private ActivityController<GroupChatActivity_> controller;
    /**
     * The signed-in user's id, which DbManager needs with the watch id to find stored group
     * messages.
     */
    private String userid;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        String terminalid = AMapActivityTest.signIn(server).terminalid;
        AppDefault appDefault = new AppDefault();
        userid = appDefault.getUserid();
        // the watch as the watch list brings it, with the family group's members
        for (JsonElement item : StandIn.send(server, "{\"cmd\":\"terminallist\",\"userkey\":\"" + appDefault.getUserkey()
                + "\"}").getAsJsonArray("result")) {
            if (item.getAsJsonObject().get("terminalid").getAsString().equals(terminalid)) {
                terminal = new Gson().fromJson(item, TerminallistResult.Terminal.class);
            }
        }
        // Granted up front so recording and saving do not stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a duration of 3000 ms and no preparation delay, so voice rows
        // can be played or measured without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() throws Exception {
        // Shuts down whichever screen controller holds last, which is the reopened one in the
        // restart test.
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The family group chat as the chat list opens it. */
    private GroupChatActivity_ open() {
        // The intent carries the watch as the screen's terminal extra.
        controller = Robolectric.buildActivity(GroupChatActivity_.class,
                GroupChatActivity_.intent(RuntimeEnvironment.getApplication()).terminal(terminal).get()).setup();
        return controller.get();
    }

    private List<JsonObject> group() {
        // The tests index this list by the order in which messages were sent.
        return server.list(terminal.terminalid, "group");
    }

    private byte[] sent(int index) {
        // The server keeps each upload under "chat" plus the message id.
        return server.files.get("chat" + group().get(index).get("msgid").getAsString());
    }

    /** Holds the speech button while a short clip is recorded, then lets go. */
    private void speak(GroupChatActivity_ activity) throws Exception {
        // Switches the input to voice so the speech button is the active control.
        activity.findViewById(R.id.change_input_type_2).performClick();
        View speech = activity.findViewById(R.id.group_chat_act_speech_but);
        int[] at = new int[2];
        speech.getLocationOnScreen(at);
        // Presses one pixel inside the button's top-left corner, in screen coordinates.
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        // No real recording happens, so the test writes a fixed seven-byte clip into the file the
        // button records to.
        File voice = ReflectionHelpers.getField(speech, "speechFile");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[]{35, 33, 65, 77, 82, 10, 7});
        }
        SystemClock.sleep(1200);
        // The hold spans 1.2 s on both the emulated clock, which SystemClock.sleep advances, and
        // the wall clock, whichever one the button reads.
        Thread.sleep(1200);
        // Released at the same point, so it counts as a release over the button.
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
    }

    @Test
    public void textEmojiVoiceAndPictureReachTheGroup() throws Exception {
        GroupChatActivity_ activity = open();
        ((EditText) activity.findViewById(R.id.edit)).setText("hello");
        activity.findViewById(R.id.send_text_btn).performClick();
        StandIn.await(() -> group().size() == 1);
        // Typed text is sent as fileType 3, and its content is the UTF-8 bytes.
        assertEquals(3, group().get(0).get("fileType").getAsInt());
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), sent(0));

        activity.findViewById(R.id.emoji_view).performClick();
        // The emoji panel opens asynchronously, so the test waits for it before clicking.
        StandIn.await(() -> activity.findViewById(R.id.face_viewpager).isShown());
        GridView emojis = activity.findViewById(R.id.gridview);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        // The emoji is read back from the input field, so the test does not depend on which emoji
        // comes first.
        String emoji = ((EditText) activity.findViewById(R.id.edit)).getText().toString();
        activity.findViewById(R.id.send_text_btn).performClick();
        StandIn.await(() -> group().size() == 2);
        assertArrayEquals(emoji.getBytes(StandardCharsets.UTF_8), sent(1));

        speak(activity);
        StandIn.await(() -> group().size() == 3);
        // A voice clip is sent as fileType 1 with the bytes exactly as they were written into the
        // speech file.
        assertEquals(1, group().get(2).get("fileType").getAsInt());
        assertArrayEquals(new byte[]{35, 33, 65, 77, 82, 10, 7}, sent(2));

        activity.findViewById(R.id.pick_picture_view2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickPhotoActivity_.class.getName(), pick.getComponent().getClassName());
        // Stands in for the picked image: the bytes held in the base64 string are written to
        // photo.png.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        }
        // Returns the pick result the way the picker would, with photo_path pointing at that file.
        shadowOf(activity).receiveResult(pick, 123, new Intent().putExtra("photo_path", photo.getPath()));
        StandIn.await(() -> group().size() == 4);
        // The picture arrives as fourth, with fileType 2.
        assertEquals(2, group().get(3).get("fileType").getAsInt());
    }

    @Test
    public void aTapOnAVoiceThatFailedSendsItAgainInItsRow() throws Exception {
        GroupChatActivity_ activity = open();
        // Binding port 0 and closing it yields a port that is very likely free, so pointing the
        // app at it makes the upload fail.
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        StandIn.pointAt(gone.getLocalPort());
        speak(activity);
        // Waits until the stored clip reaches status 1, the state it is in once the send to the
        // closed port has failed.
        StandIn.await(() -> DbManager.queryLastGroupMessage(userid, terminal.terminalid) != null
                && DbManager.queryLastGroupMessage(userid, terminal.terminalid).getStatus() == 1);

        // The server is reachable again before the retry.
        StandIn.pointAt(server.getPort());
        RecyclerView list = activity.findViewById(R.id.group_chat_act_chat_list);
        // Tapping the failed voice row, at position 0, is what triggers the resend.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_list_voice_layout_voice_layout).performClick();
        StandIn.await(() -> group().size() == 1);
        assertArrayEquals(new byte[]{35, 33, 65, 77, 82, 10, 7}, sent(0));
        // The resend reuses the existing row; a second row would mean the clip was added again.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theWatchsMessagesAreFetchedAndSurviveARestart() throws Exception {
        AppFlow.pushOn();
        // The watch's message is on the server before the screen opens.
        StandIn.send(server, "{\"cmd\":\"admin_groupchat\",\"terminalid\":\"" + terminal.terminalid + "\",\"fileType\":3,\"data\":\""
                + Base64.getEncoder().encodeToString("home at six".getBytes(StandardCharsets.UTF_8)) + "\"}");
        open();
        // Delivered only after the screen is open, so the open screen fetches it.
        AppFlow.pushed();
        StandIn.await(() -> {
            GroupChatMessage last = DbManager.queryLastGroupMessage(userid, terminal.terminalid);
            // Status 2 is what the fetched message is stored with.
            return last != null && last.getStatus() == 2;
        });
        assertEquals("home at six", DbManager.queryLastGroupMessage(userid, terminal.terminalid).getContent());
        // Destroys the first screen so the reopen below starts from the local store alone.
        controller.pause().stop().destroy();

        RecyclerView list = open().findViewById(R.id.group_chat_act_chat_list);
        // Exactly one row means the stored message is shown once after reopening, and no copy was
        // added.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
