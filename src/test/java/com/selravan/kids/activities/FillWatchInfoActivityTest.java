/*
 * Tests the two-page screen for adding a watch's details. Before each test, setUp registers and
 * logs in an account through raw server commands, stores the session, and puts Controller in cid
 * mode for WID. The fill helper opens the screen with WID as the imei, fills page 1, answers the
 * country picker with "+86" and goes on. The submit helper presses the last button, waits for the
 * server's terminal id, runs the first-load service by hand and confirms its prompt. The tests
 * then check the server's user-terminal records, the stored terminals, the dialogs shown and the
 * next screen started.
 */
package com.selravan.kids.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.network.socket.response.FencingListResult;
import com.selravan.kids.view.AppEditView;
import com.selravan.kids.view.dialog.ConfirmShortNumberDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FillWatchInfoActivityTest {
    private static final String PHONE = "13800000031";
    private static final String WID = "860000000000031";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        signIn(server, PHONE);
        Controller.getInstance().setCidMode(WID);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Signs the account in (registering it first) and stores the session as the app's login does. */
    static void signIn(StandInServer server, String phone) {
        StandIn.account(server, phone, "secret");
        // The login goes straight to the server, bypassing any screen. Only the result's userid
        // and userkey are kept, along with the phone as username.
        JsonObject login = StandIn.send(server, "{\"cmd\":\"login\",\"username\":\"" + phone + "\",\"userpwd\":\"secret\"}").getAsJsonObject("result");
        // A fresh AppDefault can be used because the tests later read the userid back through
        // another new instance, so both must share stored values.
        AppDefault appDefault = new AppDefault();
        appDefault.setUserid(login.get("userid").getAsString());
        appDefault.setUserkey(login.get("userkey").getAsString());
        appDefault.setUsername(phone);
    }

    /** The details screen as the WID scanner opens it, with page 1 filled in and "+86" chosen. */
    private FillWatchInfoActivity_ fill(String phoneNumber) throws Exception {
        FillWatchInfoActivity_ activity = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), FillWatchInfoActivity_.class).putExtra("imei", WID));
        ((AppEditView) activity.findViewById(R.id.watch_name_et_l)).getEditText().setText("Mia");
        ((AppEditView) activity.findViewById(R.id.phone_number_et_1ayout)).getEditText().setText(phoneNumber);
        // The country click starts a picker. Robolectric does not run it, so its result is
        // delivered by hand with request code 10001.
        activity.findViewById(R.id.country_regin_tv_1).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 10001, new Intent().putExtra("number", "+86"));
        activity.findViewById(R.id.fill_watch_next).performClick();
        return activity;
    }

    /** Submits page 2, runs the first load the screen starts, and confirms its prompt. */
    private void submit(FillWatchInfoActivity_ activity) throws Exception {
        activity.findViewById(R.id.fill_watch_over).performClick();
        // terminalid is set on the activity once the server has accepted the watch.
        StandIn.await(() -> activity.terminalid != null);
        // Robolectric only records started services, so the first-load service is run here
        // explicitly.
        AppFlow.runService(InitContextIntentService.class);
        // The prompt may appear only after the service's work posts back, hence the wait before
        // idling and pressing its confirm button.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine_layout_determine_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedWatchIsInTheAccountsList() throws Exception {
        // The watch is registered on the server first. Without this step, the code is unknown, as
        // the cid_invalied test shows.
        StandIn.send(server, "{\"cmd\":\"admin_watch\",\"imei\":\"" + WID + "\"}");
        FillWatchInfoActivity_ activity = fill("13800000000");
        // A full-length number moves straight on to page 2, whose relation row is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.set_relation_ll).getVisibility());
        submit(activity);

        assertTrue(activity.isFinishing());
        // Exactly one user-terminal record is expected, so the first is taken.
        JsonObject tie = server.userTerminals.values().iterator().next();
        assertEquals("Mia", tie.getAsJsonObject("info").get("name").getAsString());
        // The "+86" chosen in the picker is stored without its plus sign.
        assertEquals("86", tie.getAsJsonObject("info").get("areacode").getAsString());
        // The account that binds the watch first is stored as its owner.
        assertEquals(1, new UserDefault(new AppDefault().getUserid()).getTerminals().get(0).isowner);
    }

    /** Deleting a selected part of the watch's name takes all of it away. */
    @Test
    public void aSelectedPartOfTheNameIsDeletedWhole() throws Exception {
        FillWatchInfoActivity_ activity = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), FillWatchInfoActivity_.class).putExtra("imei", WID));
        EditText name = ((AppEditView) activity.findViewById(R.id.watch_name_et_l)).getEditText();
        name.setText("Mia Li");
        // Deleting characters 3 to 6 of "Mia Li" removes " Li", leaving exactly "Mia".
        name.getText().delete(3, 6);
        assertEquals("Mia", name.getText().toString());
    }

    /** With fences on, the admin's first setup goes on to the school fence. */
    @Test
    public void firstSetupOpensTheSchoolFence() throws Exception {
        // This is the same registration as in the first test, but with gps set in its config.
        StandIn.send(server, "{\"cmd\":\"admin_watch\",\"imei\":\"" + WID + "\",\"config\":{\"gps\":1}}");
        FillWatchInfoActivity_ activity = fill("13800000000");
        submit(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FencingEditActivity_.class.getName(), next.getComponent().getClassName());
        // The fence handed to the editor has code 1, the school fence. The finish extra tells the
        // editor where to go afterwards.
        assertEquals(1, ((FencingListResult.Data) next.getParcelableExtra("fencing")).fencingcode);
        assertEquals("setFamily", next.getStringExtra("finishIntent"));
    }

    @Test
    public void codeAddedBeforeGetsTheAppsMessage() throws Exception {
        // The watch is already bound to this account, so binding it again is refused and the
        // server keeps its single record.
        StandIn.watch(server, PHONE, WID, "{\"name\":\"Mia\"}");
        FillWatchInfoActivity_ activity = fill("13800000000");
        activity.findViewById(R.id.fill_watch_over).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.add_too_much_times),
                ((TextView) dialog.findViewById(R.id.dialog_determine_layout_content)).getText().toString());
        assertEquals(1, server.userTerminals.size());
    }

    @Test
    public void codeOfNoWatchGetsTheAppsMessage() throws Exception {
        // No admin_watch is sent, so the server does not know the code and nothing is bound.
        FillWatchInfoActivity_ activity = fill("13800000000");
        activity.findViewById(R.id.fill_watch_over).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(activity.getString(R.string.cid_invalied),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine_layout_content)).getText().toString());
        assertTrue(server.userTerminals.isEmpty());
    }

    @Test
    public void shortNumberAsksForConfirmation() throws Exception {
        // A 6-digit number stops on page 1 behind a confirmation dialog. The relation row stays
        // hidden until the first button is pressed.
        FillWatchInfoActivity_ activity = fill("123456");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmShortNumberDialog);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.set_relation_ll).getVisibility());

        dialog.findViewById(R.id.dialog_btn_1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.set_relation_ll).getVisibility());
    }
}
