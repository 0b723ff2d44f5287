package com.selravan.kids.activities;

import android.widget.ListView;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AlarmWheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static com.selravan.kids.activities.AlarmActivityTest.openList;
import static com.selravan.kids.activities.AlarmActivityTest.rowText;
import static com.selravan.kids.activities.AlarmActivityTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        SilenceActivity activity = openList(SilenceActivity.class, terminal, R.id.alarm_count_tv);
        activity.findViewById(R.id.add_silence_ibt).performClick();
        SilenceSettingActivity editor = AppFlow.next(activity);
        editor.findViewById(R.id.checkbox_monday).performClick();
        save(activity, editor, R.id.save_btn, R.id.alarm_listview, 1);
        assertEquals("08:00 - 12:00", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_time));
        assertEquals("Tue  Wed  Thu  Fri", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_type));

        ((ListView) activity.findViewById(R.id.alarm_listview)).performItemClick(null, 0, 0);
        editor = AppFlow.next(activity);
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeHour2)).setCurrentItem(18);
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeMinute2)).setCurrentItem(30);
        save(activity, editor, R.id.save_btn, R.id.alarm_listview, 1);
        StandIn.await(() -> "08:00 - 18:30".equals(rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_time)));

        AlarmActivityTest.switchOff(activity, R.id.alarm_listview, server.list(terminal.terminalid, "silences"), "isopen");
        AlarmActivityTest.delete(activity, R.id.alarm_listview, 0);
    }

    @Test
    public void endBeforeStartIsRefused() throws Exception {
        SilenceActivity activity = openList(SilenceActivity.class, terminal, R.id.alarm_count_tv);
        activity.findViewById(R.id.add_silence_ibt).performClick();
        SilenceSettingActivity editor = AppFlow.next(activity);
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeHour2)).setCurrentItem(7);
        editor.findViewById(R.id.save_btn).performClick();
        assertEquals(editor.getString(R.string.endtime_later_than_starttime), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(server.list(terminal.terminalid, "silences").isEmpty());
    }
}
