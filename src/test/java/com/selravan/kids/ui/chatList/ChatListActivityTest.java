package com.selravan.kids.ui.chatList;

import android.content.Intent;
import android.widget.TextView;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.activities.AMapActivityTest;
import com.selravan.kids.activities.ChatActivity;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.ui.groupChat.GroupChatActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {
    private StandInServer server;
    private TerminallistResult.Terminal terminal;
    private ActivityController<ChatListActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        terminal = AMapActivityTest.signIn(server);
        // Turns push delivery on so the admin commands below reach the app.
        AppFlow.pushOn();
    }

    @After
    public void tearDown() throws Exception {
        // Pausing, stopping and destroying the screen before the server stops keeps the shutdown
        // in the order a user would cause it.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void showsTheWatchChatWithItsUnreadMessageAndOpensBothChats() throws Exception {
        StandIn.send(server, "{\"cmd\":\"admin_watchchat\",\"terminalid\":\"" + terminal.terminalid
                + "\",\"kind\":\"voice\",\"data\":\"IyFBTVIK\"}");
        // Called after the push and before the screen is built, so the first test expects the
        // screen to show the message when it opens.
        AppFlow.pushed();

        // as the main screen's chat button opens it
        controller = Robolectric.buildActivity(ChatListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatListActivity.class).putExtra("terminal", terminal)).setup();
        ChatListActivity activity = controller.get();
        // The watch name the signed-in account has on the server.
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.chat_list_ter_name)).getText().toString());
        // A voice message shows as the generic voice label rather than its content.
        assertEquals(activity.getString(R.string.chat_voice), ((TextView) activity.findViewById(R.id.chat_list_ter_last_chat_msg)).getText().toString());
        // One unread message, the voice message sent above.
        assertEquals("1", ((TextView) activity.findViewById(R.id.chat_list_ter_last_chat_red)).getText().toString());

        activity.findViewById(R.id.chat_list_watch_chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The watch chat gets the same watch, passed as a Parcelable "terminal" extra.
        assertEquals(terminal.terminalid, ((TerminallistResult.Terminal) chat.getParcelableExtra("terminal")).terminalid);
        activity.findViewById(R.id.chat_list_group_chat).performClick();
        assertEquals(GroupChatActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGroupRowShowsTheTextThatTheWatchSendsWhileItIsOpen() throws Exception {
        // Unlike the first test, the screen is already open before the message arrives.
        controller = Robolectric.buildActivity(ChatListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatListActivity.class).putExtra("terminal", terminal)).setup();
        // The view is captured once; the test expects the same view to change in place.
        TextView last = controller.get().findViewById(R.id.chat_list_group_last_chat_msg);
        StandIn.send(server, "{\"cmd\":\"admin_groupchat\",\"terminalid\":\"" + terminal.terminalid
                + "\",\"fileType\":3,\"data\":\"" + Base64.getEncoder().encodeToString("home at six".getBytes(StandardCharsets.UTF_8)) + "\"}");
        AppFlow.pushed();

        // Polls until the open screen refreshes the row from the incoming message.
        StandIn.await(() -> "home at six".equals(last.getText().toString()));
        assertEquals("home at six", last.getText().toString());
        assertEquals("1", ((TextView) controller.get().findViewById(R.id.chat_list_group_last_chat_red)).getText().toString());
    }
}
