/*
 * Checks a watch's quiet-time list and its editor: adding, editing, switching off and deleting
 * entries, a switch that cannot reach the server, and an end time before the start. Each test
 * starts a StandIn server and signs in a watch. Opening the list, saving, reading rows, switching
 * and deleting use AlarmActivityTest's static helpers, which the alarm tests also use. server.list
 * gives the quiet times the server has stored, so the test can check what was saved.
 */
package com.selravan.kids.activities;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AlarmWheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

import static com.selravan.kids.activities.AlarmActivityTest.openList;
import static com.selravan.kids.activities.AlarmActivityTest.rowText;
import static com.selravan.kids.activities.AlarmActivityTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SilenceActivityTest {
    private static final String PHONE = "13800000082";
    private static final String WID = "860000000000082";
    private StandInServer server;
    private TerminallistResult.Terminal terminal;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        terminal = AlarmActivityTest.signIn(server, PHONE, WID);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void quietTimeIsAddedEditedSwitchedAndDeleted() throws Exception {
        // openList opens the list for this watch and uses the count view to know when it has
        // loaded.
        SilenceActivity activity = openList(SilenceActivity.class, terminal, R.id.alarm_count_tv);
        activity.findViewById(R.id.add_silence_ibt).performClick();
        SilenceSettingActivity editor = AppFlow.next(activity);
        // A new entry starts from Monday to Friday and 08:00 to 12:00, so this click leaves
        // Tuesday to Friday, as the row below shows.
        editor.findViewById(R.id.checkbox_monday).performClick();
        // Saves, returns to the list and waits for it to hold one row.
        save(activity, editor, R.id.save_btn, R.id.alarm_listview, 1);
        assertEquals("08:00 - 12:00", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_time));
        assertEquals("Tue  Wed  Thu  Fri", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_type));

        ListView list = (ListView) activity.findViewById(R.id.alarm_listview);
        // The test reads this same list again below and waits for it to change, so it reflects
        // later saves on the server.
        List<JsonObject> silences = server.list(terminal.terminalid, "silences");
        // One more, added by another phone of the family, shows once the list is pulled down.
        StandIn.send(server, "{\"cmd\":\"savesilence\",\"userkey\":\"" + new AppDefault().getUserkey() + "\",\"terminalid\":\""
                + terminal.terminalid + "\",\"begintime\":\"20:00\",\"endtime\":\"21:00\",\"isopen\":1,\"week\":127}");
        // Lets the main looper settle before the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A pull-down gesture: ACTION_DOWN at y 10, then six moves 40 px apart up to y 250,
        // followed by the release below, which starts the refresh.
        for (int y = 10; y <= 250; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 250, 0));
        // The refreshed list holds the entry added here and the one sent by the other phone.
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // Opens the first row, the entry added above, in the editor.
        list.performItemClick(null, 0, 0);
        editor = AppFlow.next(activity);
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeHour2)).setCurrentItem(18);
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeMinute2)).setCurrentItem(30);
        // Setting the end wheels to items 18 and 30 gives an end of 18:30; the save then waits for
        // two rows.
        save(activity, editor, R.id.save_btn, R.id.alarm_listview, 2);
        // The server's copy changes after the save reply, so the test waits for it.
        StandIn.await(() -> "18:30".equals(silences.get(0).get("endtime").getAsString()));
        assertEquals("18:30", silences.get(0).get("endtime").getAsString());
        assertEquals("08:00 - 18:30", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_time));

        // Helpers from AlarmActivityTest switch the first row off, checked against the stored
        // isopen field, and then delete a row.
        AlarmActivityTest.switchOff(activity, R.id.alarm_listview, silences, "isopen");
        AlarmActivityTest.delete(activity, R.id.alarm_listview, 1);
    }

    @Test
    public void aSwitchThatDoesNotReachTheWatchFlipsBack() throws Exception {
        // An entry saved directly on the server gives the list one row to switch.
        StandIn.send(server, "{\"cmd\":\"savesilence\",\"userkey\":\"" + new AppDefault().getUserkey() + "\",\"terminalid\":\""
                + terminal.terminalid + "\",\"begintime\":\"20:00\",\"endtime\":\"21:00\",\"isopen\":1,\"week\":127}");
        SilenceActivity activity = openList(SilenceActivity.class, terminal, R.id.alarm_count_tv);
        ListView list = (ListView) activity.findViewById(R.id.alarm_listview);
        // With the server stopped, the switch request cannot be delivered.
        server.stop();
        // getView builds the row view fresh from the adapter, here and in the check below.
        list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_checkbox_switch).performClick();
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.app_no_connection), ShadowToast.getTextOfLatestToast());
        // After the failure the row is checked again, as it was before the click.
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_checkbox_switch)).isChecked());
    }

    @Test
    public void endBeforeStartIsRefused() throws Exception {
        SilenceActivity activity = openList(SilenceActivity.class, terminal, R.id.alarm_count_tv);
        activity.findViewById(R.id.add_silence_ibt).performClick();
        SilenceSettingActivity editor = AppFlow.next(activity);
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeHour2)).setCurrentItem(7);
        // The start stays at the new entry's 08:00 while the end hour wheel is set to item 7, so
        // the end lies before the start.
        editor.findViewById(R.id.save_btn).performClick();
        assertEquals(editor.getString(R.string.endtime_later_than_starttime), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The editor stays open and nothing reaches the server.
        assertTrue(server.list(terminal.terminalid, "silences").isEmpty());
    }
}
