/*
 * Tests the alarm list and its editor against a StandInServer, and holds static helpers for list
 * screens of watch settings. signIn creates an account with one watch, logs in and stores the ids,
 * config and info locally, as the app's first load does. openList opens a screen with the watch as
 * the "terminal" extra and waits for its count text. save, delete and switchOff act through the
 * list, then poll until the adapter or the server's stored entries change. The helpers take view
 * ids rather than a screen type.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AlarmWheelView;
import com.selravan.kids.view.AppEditView;
import com.selravan.kids.view.dialog.DetermineDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    private static final String PHONE = "13800000081";
    private static final String WID = "860000000000081";
    private StandInServer server;
    private TerminallistResult.Terminal terminal;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Each test starts with a fresh server and a signed-in account with one watch.
        terminal = signIn(server, PHONE, WID);
    }

    /** An account with one watch, signed in, and what the app's first load stores for the watch. */
    static TerminallistResult.Terminal signIn(StandInServer server, String phone, String imei) {
        // Unlike AMapActivityTest.signIn, this sends no consent and no watch admin command, and
        // the tie adds a relation next to the name.
        StandIn.account(server, phone, "secret");
        JsonObject tie = StandIn.watch(server, phone, imei, "{\"name\":\"Mia\",\"relation\":\"Dad\"}");
        JsonObject login = StandIn.send(server, "{\"cmd\":\"login\",\"username\":\"" + phone + "\",\"userpwd\":\"secret\"}").getAsJsonObject("result");
        AppDefault appDefault = new AppDefault();
        appDefault.setUserid(login.get("userid").getAsString());
        appDefault.setUserkey(login.get("userkey").getAsString());
        TerminallistResult.Terminal terminal = new TerminallistResult.Terminal();
        terminal.terminalid = tie.get("terminalid").getAsString();
        terminal.userterminalid = tie.get("userterminalid").getAsString();
        // The config is queried with the userkey just stored. The config and the tie's info are
        // then parsed with Gson and stored under the terminal and user-terminal ids.
        JsonObject config = StandIn.send(server, "{\"cmd\":\"queryterminalconfig\",\"userkey\":\"" + appDefault.getUserkey()
                + "\",\"terminalid\":\"" + terminal.terminalid + "\"}").getAsJsonObject("result");
        new TerminalDefault(terminal.terminalid).setConfig(new Gson().fromJson(config, TerminalConfigResult.Data.class));
        new UserTerminalDefault(terminal.userterminalid).setInfo(new Gson().fromJson(tie.get("info"), QueryUserTerminalInfoResult.Data.class));
        return terminal;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** A list screen as a watch settings row opens it, once its first load has come back. */
    static <T extends Activity> T openList(Class<T> cls, TerminallistResult.Terminal terminal, int countId) throws Exception {
        // The screen loads asynchronously, and an empty count text means its first load has not
        // come back yet.
        T activity = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("terminal", terminal));
        TextView count = (TextView) activity.findViewById(countId);
        StandIn.await(() -> count.getText().length() > 0);
        return activity;
    }

    /** Saves the editor that the list opened, hands its result back and waits for the reload. */
    static void save(Activity list, Activity editor, int saveId, int listId, int rows) throws Exception {
        // The editor finishes once its save is done. AppFlow.back then hands its result to the
        // list, which reloads until it shows rows entries.
        editor.findViewById(saveId).performClick();
        StandIn.await(editor::isFinishing);
        AppFlow.back(list, editor);
        ListView listView = (ListView) list.findViewById(listId);
        StandIn.await(() -> listView.getAdapter().getCount() == rows);
        assertEquals(rows, listView.getAdapter().getCount());
    }

    /** The text of a view in the list's row, as the list draws it. */
    static String rowText(Activity activity, int listId, int position, int viewId) {
        ListView list = (ListView) activity.findViewById(listId);
        // A new row view is built from the adapter with no view to reuse, so it reflects the
        // adapter's current data even for rows that are not laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    /** Long-presses the row and confirms; waits for the reload. */
    static void delete(Activity activity, int listId, int rows) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        // The long-click listener is called directly for position 0 with a null view. It opens the
        // DetermineDialog that is confirmed below.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The OK button's handler, as its binding calls it (the binding's click debounce is one
        // flag for the whole process, so a click left pending by another test would be dropped).
        ((DetermineDialog) ShadowDialog.getLatestDialog()).determineClickBut();
        StandIn.await(() -> list.getAdapter().getCount() == rows);
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    /** Switches the row's alarm off and waits until the server has the list's entry switched off. */
    static void switchOff(Activity activity, int listId, List<JsonObject> entries, String isOpen) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        // The switch is clicked on a freshly built row 0. The change reaches the server
        // asynchronously, which is why the entries are polled.
        list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_checkbox_switch).performClick();
        // entries is the server's list for the watch. The field named by isOpen is read from its
        // first entry until it turns 0.
        StandIn.await(() -> entries.get(0).get(isOpen).getAsInt() == 0);
        assertEquals(0, entries.get(0).get(isOpen).getAsInt());
    }

    @Test
    public void alarmIsAddedEditedSwitchedAndDeleted() throws Exception {
        AlarmActivity activity = openList(AlarmActivity.class, terminal, R.id.alarm_count_tv);
        activity.findViewById(R.id.add_alarm_ibt).performClick();
        AlarmSettingActivity editor = AppFlow.next(activity);
        ((AppEditView) editor.findViewById(R.id.alarm_name_et)).getEditText().setText("School");
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeMinute)).setCurrentItem(7);
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeSecond)).setCurrentItem(5);
        // allweek selects every day. With wheelView_changeMinute at 7 and wheelView_changeSecond
        // at 5, the saved row shows "07:05" labelled "Every day".
        editor.findViewById(R.id.checkbox_allweek).performClick();
        save(activity, editor, R.id.save_btn, R.id.alarm_listview, 1);
        assertEquals("07:05", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_time));
        assertEquals("School", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_name_tv));
        assertEquals("Every day", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_type));
        // After this first alarm, the count text reads four left to add.
        assertEquals("Left to add: 4 alarms", ((TextView) activity.findViewById(R.id.alarm_count_tv)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.alarm_listview);
        // Clicking row 0 opens the editor on that alarm. Only the minute wheel and the weekend
        // days change.
        list.performItemClick(null, 0, 0);
        editor = AppFlow.next(activity);
        ((AlarmWheelView) editor.findViewById(R.id.wheelView_changeMinute)).setCurrentItem(8);
        // Turning Saturday and Sunday off from every day changes the label to "Workdays". The
        // minute wheel at 8 saves as "08:05".
        editor.findViewById(R.id.checkbox_saturday).performClick();
        editor.findViewById(R.id.checkbox_sunday).performClick();
        save(activity, editor, R.id.save_btn, R.id.alarm_listview, 1);
        // server.list gives the server's stored alarms for the watch and reflects later changes,
        // so the await polls it until the edited week value arrives.
        List<JsonObject> alarms = server.list(terminal.terminalid, "alarms");
        StandIn.await(() -> alarms.get(0).get("week").getAsInt() == 62);
        assertEquals(62, alarms.get(0).get("week").getAsInt());
        assertEquals("08:05", alarms.get(0).get("time").getAsString());
        assertEquals("Workdays", rowText(activity, R.id.alarm_listview, 0, R.id.alarm_textview_type));

        // The alarm is switched off on the server before it is deleted.
        switchOff(activity, R.id.alarm_listview, alarms, "isopen");
        delete(activity, R.id.alarm_listview, 0);
        // The same server list is now empty, and the screen shows its no_alarms_pop view.
        assertEquals(0, alarms.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_alarms_pop).getVisibility());
    }
}
