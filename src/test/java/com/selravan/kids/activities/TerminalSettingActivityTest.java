/*
 * Drives the watch settings screen under Robolectric against a StandInServer started before each
 * test and stopped after it. Each test calls signIn first, to log the account in and tie a watch
 * with a given config, and only then calls open, which launches the screen with that watch loaded
 * from the server. Actions are clicks on rows, title-bar menu picks through menu, and dialog
 * presses through confirm. Results are checked by polling the watch JSON through lastCmd, or the
 * server's userTerminals map, with StandIn.await.
 */
package com.selravan.kids.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.SimpleArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TerminalSettingActivityTest {
    private static final String PHONE = "13800000061";
    private static final String OTHER = "13800000062";
    /**
     * The imei most tests tie; eachKindOfWatchShowsItsRows passes its own codes instead.
     */
    private static final String WID = "860000000000061";
    private StandInServer server;
    /**
     * The admin_watch result for the current test's watch. Tests read its data and config objects
     * after acting and wait for them to change as the server handles commands.
     */
    private JsonObject watch;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The account's watch of this code and config, signed in and loaded as after login. */
    private JsonObject signIn(String imei, String config) {
        // The account must be signed in before the watch is tied to it.
        FillWatchInfoActivityTest.signIn(server, PHONE);
        // The returned tie carries the userterminalid that the untie and hand-over tests look for
        // in server.userTerminals.
        JsonObject tie = StandIn.watch(server, PHONE, imei, TerminalInfoActivityTest.INFO);
        // config is spliced in as raw JSON, so callers pass an object literal, with "{}" for no
        // settings.
        watch = StandIn.send(server, "{\"cmd\":\"admin_watch\",\"imei\":\"" + imei + "\",\"config\":" + config + "}").getAsJsonObject("result");
        return tie;
    }

    /** Watch settings as the main screen's control button opens them, for the selected watch. */
    private TerminalSettingActivity_ open() throws Exception {
        // The "terminal" extra carries the watch as TerminalInfoActivityTest.load reads it from
        // the server, so signIn must already have run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerminalSettingActivity_.class)
                .putExtra("terminal", TerminalInfoActivityTest.load(server));
        return AppFlow.open(intent);
    }

    /** Picks a row of the title bar's menu. */
    private static void menu(TerminalSettingActivity_ activity, int row) {
        // The icon click must come first, or getLatestPopupWindow would return an earlier popup or
        // none; row must be an id inside that popup.
        activity.tool_act_bar_title.getRightIcon().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    private static void confirm() {
        // Idling first lets the dialog posted by the previous click appear before it is looked up.
        // Idling after lets whatever the button posts run before the caller goes on, so a second
        // confirm finds the dialog the first one opened.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine_layout_determine_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastCmd() {
        JsonObject data = watch.getAsJsonObject("data");
        // Yields null while the server has recorded no command, which nonOwnerIsRefused relies on.
        return data.has("lastcmd") ? data.get("lastcmd").getAsString() : null;
    }

    @Test
    public void ownerShutsTheWatchDownAndMonitorsIt() throws Exception {
        // The reboot and monitor flags enable the features the later steps use: the power reset
        // row and the monitor menu row.
        signIn(WID, "{\"reboot\":1,\"monitor\":1}");
        TerminalSettingActivity_ activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.power_reset_rl).getVisibility());
        activity.findViewById(R.id.shutdown_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shutdown confirmation must name the watch from TerminalInfoActivityTest.INFO.
        assertTrue(AppFlow.screen(ShadowDialog.getLatestDialog()).contains("Mia"));
        confirm();
        // The command reaches the server asynchronously, so the test polls until lastcmd changes.
        StandIn.await(() -> "shutdown".equals(lastCmd()));
        assertEquals("shutdown", lastCmd());

        activity.findViewById(R.id.power_reset_rl).performClick();
        confirm();
        StandIn.await(() -> "restart".equals(lastCmd()));

        menu(activity, R.id.pop_monitor_rl);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it below.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void nonOwnerIsRefused() throws Exception {
        signIn(WID, "{\"reboot\":1}");
        // A second account is bound with isowner 0 and then signed in, so the screen opens for a
        // watcher who is not the owner.
        StandIn.account(server, OTHER, "secret");
        StandIn.send(server, "{\"cmd\":\"admin_bind\",\"username\":\"" + OTHER + "\",\"imei\":\"" + WID + "\",\"isowner\":0,\"info\":"
                + TerminalInfoActivityTest.INFO + "}");
        FillWatchInfoActivityTest.signIn(server, OTHER);
        TerminalSettingActivity_ activity = open();

        activity.findViewById(R.id.shutdown_rl).performClick();
        // Each refusal is only a toast, and no command reaches the watch, so lastCmd stays null.
        assertEquals(activity.getString(R.string.only_admin_can_shutdown), ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.pop_reset_rl);
        assertEquals(activity.getString(R.string.only_admin_can_untie), ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastCmd());
    }

    @Test
    public void untieTakesTwoConfirmationsAndRemovesTheWatch() throws Exception {
        signIn(WID, "{}");
        TerminalSettingActivity_ activity = open();
        menu(activity, R.id.pop_reset_rl);
        // Untie shows two confirmation dialogs in a row; the second confirm presses the dialog the
        // first one led to.
        confirm();
        confirm();
        // The screen closes only after the server drops the tie, which the empty userTerminals
        // check confirms.
        StandIn.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(server.userTerminals.isEmpty());
    }

    @Test
    public void locationModeAndVolumeAreSaved() throws Exception {
        signIn(WID, "{\"workmode\":\"1@60\",\"volume\":1}");
        TerminalSettingActivity_ settings = open();
        settings.findViewById(R.id.location_mode_rl).performClick();
        LocationModeActivity mode = AppFlow.next(settings);
        // Workmode "1@60" shows as automatic. After manual is picked, it is saved as "0@60": the
        // part after @ is kept and only the leading digit changes.
        assertEquals(R.id.mode_auto_rb, ((RadioGroup) mode.findViewById(R.id.mode_rg)).getCheckedRadioButtonId());
        ((RadioGroup) mode.findViewById(R.id.mode_rg)).check(R.id.mode_manual_rb);
        mode.findViewById(R.id.save_btn).performClick();
        StandIn.await(mode::isFinishing);
        assertEquals("0@60", watch.getAsJsonObject("config").get("workmode").getAsString());

        settings.findViewById(R.id.volume_rl).performClick();
        WatchVolumeActivity volume = AppFlow.next(settings);
        ((android.widget.SeekBar) volume.findViewById(R.id.volume_sb)).setProgress(5);
        volume.findViewById(R.id.save_btn).performClick();
        // Volume is stored under the watch's data rather than its config, so that is where the
        // test waits.
        StandIn.await(() -> watch.getAsJsonObject("data").has("volume"));
        assertEquals(5, watch.getAsJsonObject("data").get("volume").getAsInt());
    }

    /** The carrier's texts that the watch reported are fetched once and kept; one or all can be deleted. */
    @Test
    public void billMessagesAreKeptAndDeleted() throws Exception {
        // check_bill enables the bill row; two bill texts are then reported for the watch, in
        // order.
        signIn(WID, "{\"check_bill\":1}");
        StandIn.send(server, "{\"cmd\":\"admin_billsms\",\"imei\":\"" + WID + "\",\"content\":\"Balance 12.50\"}");
        StandIn.send(server, "{\"cmd\":\"admin_billsms\",\"imei\":\"" + WID + "\",\"content\":\"Data left 1 GB\"}");
        TerminalSettingActivity_ settings = open();
        settings.findViewById(R.id.check_bill_rl).performClick();
        // The same intent is reused below to reopen the screen, which shows that the deletion was
        // kept.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        CheckBillActivity bills = AppFlow.open(intent);
        ListView list = bills.findViewById(R.id.listview);
        StandIn.await(() -> list.getCount() == 2);
        // The text reported last is listed first.
        assertTrue(list.getItemAtPosition(0).toString().endsWith("Data left 1 GB"));
        // A long press on row 0 asks to delete that text, and sure confirms it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        sure();

        CheckBillActivity again = AppFlow.open(intent);
        ListView kept = again.findViewById(R.id.listview);
        assertEquals(1, kept.getCount());
        assertTrue(kept.getItemAtPosition(0).toString().endsWith("Balance 12.50"));
        // The title bar's right text deletes all texts at once, emptying the list in place.
        again.findViewById(R.id.title_bar_right_tv).performClick();
        sure();
        assertEquals(0, kept.getCount());
    }

    /** Confirms the bill dialog, which acts when its button is let go. */
    private static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A child watch, an old-man watch (CID ending in 1) and a pet tracker (ending in a) show their own rows. */
    @Test
    public void eachKindOfWatchShowsItsRows() throws Exception {
        signIn("A1B2C3D4E5F6G7H1", "{\"search_terminal\":1}");
        TerminalSettingActivity_ oldMan = open();
        // The old-man watch hides silence_btn and shows the search row; the pet tracker does the
        // reverse.
        assertEquals(View.GONE, oldMan.findViewById(R.id.silence_btn).getVisibility());
        assertEquals(View.VISIBLE, oldMan.findViewById(R.id.search_rl).getVisibility());

        // Dropping the first tie keeps the pet tracker from being bound alongside the old-man
        // watch.
        server.userTerminals.clear();
        signIn("A1B2C3D4E5F6G7Ha", "{\"search_terminal\":1}");
        TerminalSettingActivity_ pet = open();
        assertEquals(View.VISIBLE, pet.findViewById(R.id.silence_btn).getVisibility());
        assertEquals(View.GONE, pet.findViewById(R.id.search_rl).getVisibility());
    }

    @Test
    public void ownerWithAnotherWatcherHandsOverThenLeaves() throws Exception {
        JsonObject tie = signIn(WID, "{}");
        StandIn.account(server, OTHER, "secret");
        // The watcher's admin_bind result; after the hand-over, its isowner is expected to read 1.
        JsonObject other = StandIn.send(server, "{\"cmd\":\"admin_bind\",\"username\":\"" + OTHER + "\",\"imei\":\"" + WID
                + "\",\"isowner\":0,\"info\":" + TerminalInfoActivityTest.INFO + "}").getAsJsonObject("result");
        TerminalSettingActivity_ activity = open();
        // The private viewDelagate holds watcherMap, which the screen fills from the server.
        // Deleting before it is set would find no one to hand over to.
        Object delegate = ReflectionHelpers.getField(activity, "viewDelagate");
        StandIn.await(() -> ReflectionHelpers.getField(delegate, "watcherMap") != null);
        activity.findViewById(R.id.delete_watch).performClick();
        // After the delete is confirmed, a list dialog of watchers opens; row 0 is the other
        // account, and the final confirm hands the watch over and unties the owner.
        confirm();
        Dialog pick = ShadowDialog.getLatestDialog();
        ((android.widget.ListView) pick.findViewById(R.id.dialog_listview)).performItemClick(null, 0, 0);
        confirm();
        StandIn.await(() -> !server.userTerminals.containsKey(tie.get("userterminalid").getAsString()));

        assertEquals(1, other.get("isowner").getAsInt());
        assertFalse(server.userTerminals.containsKey(tie.get("userterminalid").getAsString()));
    }

    /** A watcher joined after the screen loaded its list: the server asks for a hand-over, and the screen is free again. */
    @Test
    public void ownerIsToldToHandOverWhenAWatcherJoinedMeanwhile() throws Exception {
        JsonObject tie = signIn(WID, "{}");
        TerminalSettingActivity_ activity = open();
        Object delegate = ReflectionHelpers.getField(activity, "viewDelagate");
        // Here the map loads before the other account binds, so the screen's list holds only the
        // owner.
        StandIn.await(() -> ReflectionHelpers.getField(delegate, "watcherMap") != null);
        StandIn.account(server, OTHER, "secret");
        StandIn.send(server, "{\"cmd\":\"admin_bind\",\"username\":\"" + OTHER + "\",\"imei\":\"" + WID + "\",\"isowner\":0,\"info\":"
                + TerminalInfoActivityTest.INFO + "}");
        activity.findViewById(R.id.delete_watch).performClick();
        confirm();
        // Because the stale list had no one to hand over to, the server answers the delete with a
        // transfer_admin_before toast.
        StandIn.await(() -> activity.getString(R.string.transfer_admin_before).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(activity.getString(R.string.transfer_admin_before), ShadowToast.getTextOfLatestToast());
        // The progress indicator is hidden again, so the screen accepts input.
        assertFalse(activity.isProgressShow());
        assertTrue(server.userTerminals.containsKey(tie.get("userterminalid").getAsString()));
        // The screen reloads its watcher list; the first entry grows to 2 once the new watcher is
        // seen.
        StandIn.await(() -> ((List<?>) ((SimpleArrayMap<?, ?>) ReflectionHelpers.getField(delegate, "watcherMap")).valueAt(0)).size() == 2);
        activity.findViewById(R.id.delete_watch).performClick();
        confirm();
        // With the fresh list, delete now leads to the hand-over list dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview) != null);
    }
}
