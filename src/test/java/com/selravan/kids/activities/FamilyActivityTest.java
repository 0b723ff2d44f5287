/*
 * Tests the family list of a watch. PHONE owns the watch and OTHER is bound to it as a non-owner
 * with the relation Mum, so the list opens with two groups, and whitelist numbers form a third
 * group. open() loads the terminal and waits for the group count, groups() waits again after each
 * change, and choose() drives the long-press menu and its confirm dialog. Results are checked in
 * the server's whitelist, its user-terminal ties and otherTie.
 */
package com.selravan.kids.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.view.FamilyListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {
    private static final String PHONE = "13800000051";
    private static final String OTHER = "13800000052";
    private static final String WID = "860000000000051";
    private StandInServer server;
    private JsonObject otherTie;
    private FamilyActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        FillWatchInfoActivityTest.signIn(server, PHONE);
        StandIn.watch(server, PHONE, WID, TerminalInfoActivityTest.INFO);
        StandIn.send(server, "{\"cmd\":\"admin_watch\",\"imei\":\"" + WID + "\",\"config\":{\"confirmstate\":1}}");
        StandIn.account(server, OTHER, "secret");
        // OTHER's binding record on the server: its terminalid is the key for the whitelist, and
        // its isowner field is checked after the handover.
        otherTie = StandIn.send(server, "{\"cmd\":\"admin_bind\",\"username\":\"" + OTHER + "\",\"imei\":\"" + WID
                + "\",\"isowner\":0,\"info\":{\"relation\":\"Mum\"}}").getAsJsonObject("result");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The family list as the main screen's phone-book button opens it, loaded. */
    private ListAdapter open(int groups) throws Exception {
        // The "terminal" extra comes from TerminalInfoActivityTest.load against the same server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyActivity.class).putExtra("terminal", TerminalInfoActivityTest.load(server));
        activity = AppFlow.open(intent);
        return groups(groups);
    }

    private ListAdapter groups(final int count) throws InterruptedException {
        final ListView list = activity.findViewById(R.id.family_listview);
        // The check is polled because the groups fill in from the server after the activity opens.
        StandIn.await(() -> list.getAdapter().getCount() == count);
        return list.getAdapter();
    }

    /** Long-presses the first row of a group and picks a choice of its menu, then confirms. */
    private void choose(ListAdapter groups, int group, int choice) {
        ((FamilyListItem) groups.getView(group, null, null)).onItemLongClick(null, null, 0, 0);
        // The long press is called directly on the group's item, with null views and position 0,
        // which opens the menu for the group's first row.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(choice).performClick();
        // Idling lets the chosen action show its confirm dialog before it is fetched as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine_layout_determine_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void whiteListNumberIsAddedRenamedAndDeleted() throws Exception {
        open(2);
        activity.findViewById(R.id.add_family_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_1)).setText("Grandma");
        ((EditText) dialog.findViewById(R.id.dialog_edit_2)).setText("13900000009");
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        // The added number forms a third group, and the server's whitelist entry carries the name
        // Grandma.
        ListAdapter groups = groups(3);
        JsonObject phone = server.list(otherTie.get("terminalid").getAsString(), "whitelist").get(0).getAsJsonObject("phone");
        assertEquals("Grandma", phone.get("phonename").getAsString());

        ((FamilyListItem) groups.getView(2, null, null)).onItemLongClick(null, null, 0, 0);
        // On a whitelist row, dialog_btn_1 opens the rename dialog; on OTHER's row it hands over
        // the admin role instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_1).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_1)).setText("Nan");
        edit.findViewById(R.id.dialog_ok_btn).performClick();
        StandIn.await(() -> "Nan".equals(server.list(otherTie.get("terminalid").getAsString(), "whitelist").get(0)
                .getAsJsonObject("phone").get("phonename").getAsString()));

        // dialog_btn_2 deletes the number once confirmed, leaving two groups and an empty
        // whitelist on the server.
        choose(groups(3), 2, R.id.dialog_btn_2);
        groups(2);
        assertEquals(0, server.list(otherTie.get("terminalid").getAsString(), "whitelist").size());
    }

    @Test
    public void ownerRemovesAWatcher() throws Exception {
        // Group 1 is OTHER's binding; dialog_btn_3 removes it, leaving one group and one
        // user-terminal tie on the server.
        choose(open(2), 1, R.id.dialog_btn_3);
        groups(1);
        assertEquals(1, server.userTerminals.size());
    }

    @Test
    public void ownerHandsTheAdminRoleOn() throws Exception {
        choose(open(2), 1, R.id.dialog_btn_1);
        // The wait reads isowner on otherTie until the server has made OTHER the owner.
        StandIn.await(() -> otherTie.get("isowner").getAsInt() == 1);
        assertEquals(1, otherTie.get("isowner").getAsInt());
    }

    @Test
    public void thirtyEntriesHideTheAddButton() throws Exception {
        String terminalid = otherTie.get("terminalid").getAsString();
        // 28 numbers plus the two people make 30 entries; for i = 0 the number is "13900001" +
        // 100, which gives 13900001100.
        for (int i = 0; i < 28; i++) {
            server.list(terminalid, "whitelist").add(JsonParser.parseString("{\"phoneid\":\"" + i
                    + "\",\"phone\":{\"phonename\":\"n\",\"phonenumber\":\"13900001" + (100 + i) + "\"}}").getAsJsonObject());
        }
        open(3);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.add_family_btn).getVisibility());
    }
}
