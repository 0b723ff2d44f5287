/*
 * Tests the leave-alert list and its editor using AlarmActivityTest's sign-in, list-opening, save,
 * switch and delete helpers, given this screen's ids and the server's "detachnotices" list. One
 * test adds an alert starting at 09:00 on every day, switches it off and deletes it. The other
 * puts five alerts on the server first and expects no add button.
 */
package com.selravan.kids.activities;

import android.view.View;
import android.widget.TextView;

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

import standin.StandInServer;

import static com.selravan.kids.activities.AlarmActivityTest.openList;
import static com.selravan.kids.activities.AlarmActivityTest.rowText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetachNoticeActivityTest {
    private static final String PHONE = "13800000083";
    private static final String WID = "860000000000083";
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
    public void leaveAlertIsAddedSwitchedAndDeleted() throws Exception {
        DetachNoticeActivity activity = openList(DetachNoticeActivity.class, terminal, R.id.alarm_count_tv);
        activity.findViewById(R.id.add_alarm_ibt).performClick();
        DetachNoticeSettingActivity editor = AppFlow.next(activity);
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeHour)).setCurrentItem(9);
        // checkbox_allweek selects every day, which the row then shows as "Every day".
        editor.findViewById(R.id.checkbox_allweek).performClick();
        AlarmActivityTest.save(activity, editor, R.id.save_btn, R.id.alarm_listview, 1);
        assertEquals("09:00 - 12:00", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_time));
        assertEquals("Every day", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_type));

        AlarmActivityTest.switchOff(activity, R.id.alarm_listview, server.list(terminal.terminalid, "detachnotices"), "isOpen");
        AlarmActivityTest.delete(activity, R.id.alarm_listview, 0);
    }

    @Test
    public void noSixthLeaveAlertIsOffered() throws Exception {
        AppDefault user = new AppDefault();
        // Five alerts on the server bring the count to 0 left and make the add button invisible.
        for (int i = 0; i < 5; i++) {
            StandIn.send(server, "{\"cmd\":\"savedetachnotice\",\"userkey\":\"" + user.getUserkey() + "\",\"terminalid\":\""
                    + terminal.terminalid + "\",\"beginTime\":\"08:00\",\"endTime\":\"12:00\",\"isOpen\":1,\"week\":62}");
        }
        DetachNoticeActivity activity = openList(DetachNoticeActivity.class, terminal, R.id.alarm_count_tv);
        assertEquals("Left to add: 0 leave alerts", ((TextView) activity.findViewById(R.id.alarm_count_tv)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.add_alarm_ibt).getVisibility());
    }
}
