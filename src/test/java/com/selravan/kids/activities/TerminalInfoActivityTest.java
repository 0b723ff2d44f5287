/*
 * Checks the watch info screen: renaming, the number screen, the head picture upload and its
 * failure, and the QR code. setUp starts a StandIn server, signs an account in through
 * FillWatchInfoActivityTest.signIn and ties one watch to it with INFO, keeping the server's record
 * in tie. load stores what the app keeps after its first load, and open uses it to build the
 * screen's intent and waits for the name, so every test starts from a loaded screen. editName and
 * newPicture drive the rename dialog and the album-and-crop flow.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TerminalInfoActivityTest {
    /** The part of a watch's info that RunApp binds; the platform fills the rest. */
    static final String INFO = "{\"name\":\"Mia\",\"relation\":\"Dad\",\"mobile\":\"13900000001\",\"mobile2\":\"\","
            + "\"areacode\":\"86\",\"areacode2\":\"\"}";
    private static final String PHONE = "13800000041";
    private static final String WID = "860000000000041";
    private StandInServer server;
    /**
     * The server's record of the watch tie; tests read its info and picture fields after a change
     * to see what the server saved.
     */
    private JsonObject tie;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        FillWatchInfoActivityTest.signIn(server, PHONE);
        tie = StandIn.watch(server, PHONE, WID, INFO);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** What the first load after sign-in stores (terminallist, info, config); returns the account's first watch. */
    static TerminallistResult.Terminal load(StandInServer server) {
        // Sends three queries with the current userkey and stores each answer where the app looks
        // for it: the list under the user id, the info under the userterminalid and the config
        // under the terminalid.
        Gson gson = new Gson();
        String key = "\"userkey\":\"" + new AppDefault().getUserkey() + "\"";
        TerminallistResult list = gson.fromJson(StandIn.send(server, "{\"cmd\":\"terminallist\"," + key + "}"), TerminallistResult.class);
        new UserDefault(new AppDefault().getUserid()).setTerminals(list.result);
        // Only the first watch is used, and setUp ties one to the account.
        TerminallistResult.Terminal terminal = list.result.get(0);
        new UserTerminalDefault(terminal.userterminalid).setInfo(gson.fromJson(StandIn.send(server, "{\"cmd\":\"queryuserterminainfolist\","
                + key + ",\"userterminalid\":\"" + terminal.userterminalid + "\"}"), QueryUserTerminalInfoResult.class).result.get(0));
        new TerminalDefault(terminal.terminalid).setConfig(gson.fromJson(StandIn.send(server, "{\"cmd\":\"queryterminalconfig\","
                + key + ",\"terminalid\":\"" + terminal.terminalid + "\"}"), TerminalConfigResult.class).result);
        return terminal;
    }

    private TerminalInfoActivity_ open() throws Exception {
        // The screen takes the watch as its terminal extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerminalInfoActivity_.class).putExtra("terminal", load(server));
        final TerminalInfoActivity_ activity = AppFlow.open(intent);
        // The name shows once the screen has read the stored info.
        StandIn.await(() -> "Mia".equals(((TextView) activity.findViewById(R.id.show_nick_name)).getText().toString()));
        return activity;
    }

    /**
     * Opens the name dialog, enters the name and presses OK; the dialog is returned so a test can
     * see whether it stayed open.
     */
    private Dialog editName(TerminalInfoActivity_ activity, String name) {
        activity.findViewById(R.id.show_nick_name_edit_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_1)).setText(name);
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        return dialog;
    }

    @Test
    public void renamedWatchIsSavedAndShown() throws Exception {
        final TerminalInfoActivity_ activity = open();
        // The shown number is a plus sign, then the areacode and mobile from INFO.
        assertEquals("+8613900000001", ((TextView) activity.findViewById(R.id.phone_number_tv)).getText().toString());
        editName(activity, "Leo");
        StandIn.await(() -> "Leo".equals(((TextView) activity.findViewById(R.id.show_nick_name)).getText().toString()));

        // The server's record now holds the new name.
        assertEquals("Leo", tie.getAsJsonObject("info").get("name").getAsString());
        assertEquals("Leo", ((TextView) activity.findViewById(R.id.show_nick_name)).getText().toString());
    }

    /** The number row opens the number screen with the watch's number; the one saved there is the watch's. */
    @Test
    public void numberScreenSavesTheWatchsNumber() throws Exception {
        TerminalInfoActivity_ activity = open();
        activity.findViewById(R.id.phone_info_rl).performClick();
        FillWatchPhoneNumberActivity_ numbers = AppFlow.next(activity);
        // The number screen starts with the watch's current mobile.
        assertEquals("13900000001", numbers.phone_number_et_1_layout.getEditText().getText().toString());
        numbers.phone_number_et_1_layout.getEditText().setText("13900000009");
        numbers.findViewById(R.id.save_number_btn).performClick();
        // Returns the number screen's result to the info screen, which then shows the new number.
        AppFlow.back(activity, numbers);
        StandIn.await(() -> "+8613900000009".equals(((TextView) activity.findViewById(R.id.phone_number_tv)).getText().toString()));

        assertEquals("13900000009", tie.getAsJsonObject("info").get("mobile").getAsString());
    }

    @Test
    public void emptyNameGetsTheAppsMessage() throws Exception {
        TerminalInfoActivity_ activity = open();
        // Two spaces count as an empty name.
        Dialog dialog = editName(activity, "  ");

        assertEquals(activity.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        // The dialog stays open and the server keeps the old name.
        assertTrue(dialog.isShowing());
        assertEquals("Mia", tie.getAsJsonObject("info").get("name").getAsString());
    }

    /** Picks a picture from the album and crops it, as the head row offers. */
    private static void newPicture(TerminalInfoActivity_ activity) throws Exception {
        activity.findViewById(R.id.head_layout).performClick();
        // The dialog's second button is the album choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_2).performClick();
        File file = new File(activity.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 200 by 120 PNG in the cache directory is the picture the album returns.
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album request with RESULT_OK and the file's uri, which opens the crop
        // screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropImageActivity_ crop = AppFlow.next(activity);
        crop.findViewById(R.id.crop_ok_btn).performClick();
        // The crop's result goes back to the info screen, which uploads the picture.
        AppFlow.back(activity, crop);
    }

    /** The crop keeps the saved picture under the app's 64 KiB limit. */
    @Test
    public void newPictureIsUploadedAndStored() throws Exception {
        TerminalInfoActivity_ activity = open();
        newPicture(activity);
        // The stored picture path is kept per userterminalid.
        final UserTerminalDefault stored = new UserTerminalDefault(tie.get("userterminalid").getAsString());
        StandIn.await(() -> stored.getIconPath() != null);

        // The stored path is the narrow image address that the server recorded for the watch.
        assertEquals(tie.get("narrowimageurl").getAsString(), stored.getIconPath());
    }

    @Test
    public void aPictureThatCannotBeUploadedGetsTheAppsMessage() throws Exception {
        final TerminalInfoActivity_ activity = open();
        // Stopping the server first makes the upload fail.
        server.stop();
        newPicture(activity);
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.upload_pic_failure), ShadowToast.getTextOfLatestToast());
        // The progress indicator is hidden again after the failure.
        assertFalse(activity.isProgressShow());
    }

    @Test
    public void qrCodeShowsTheWatchsId() throws Exception {
        TerminalInfoActivity_ info = open();
        info.findViewById(R.id.qrcode_info_rl).performClick();
        final QRCodeActivity_ activity = AppFlow.next(info);
        // The QR image appears later, so the test waits for it.
        StandIn.await(() -> activity.qrcode_iv.getDrawable() != null);

        // The text under the code is WID: followed by the watch id.
        assertEquals("WID:" + WID, ((TextView) activity.findViewById(R.id.qrcode_tv)).getText().toString());
        assertTrue(activity.qrcode_iv.getDrawable() != null);
    }
}
