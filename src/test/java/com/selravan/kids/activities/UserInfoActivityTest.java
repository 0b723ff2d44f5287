/*
 * Tests the profile screen against a StandInServer, with the account already signed in by setUp
 * through AppSettingActivityTest. open launches the screen and waits until loading ends. edit
 * drives a row's text dialog, and leave sends the back key, which is when the screen is expected
 * to save. Saved values are checked in server.accounts, then read back by opening the screen
 * again.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.view.AppEditView;
import com.selravan.kids.view.picker.StringPicker;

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
import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private static final String PHONE = "13800000111";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Signing in here means every test opens the profile of this account.
        AppSettingActivityTest.signIn(server, PHONE);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** My profile as the settings' profile row opens it, loaded from the server. */
    private UserInfoActivity_ open() throws Exception {
        final UserInfoActivity_ activity = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity_.class));
        // Waiting until progress hides ensures the rows hold the server's values before a test
        // edits them.
        StandIn.await(() -> !activity.isProgressShow());
        return activity;
    }

    /** Opens a row's edit dialog, types the text and presses its sure button. */
    private Dialog edit(Activity activity, int row, String text) {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AppEditView) dialog.findViewById(R.id.myEdit)).getEditText().setText(text);
        // Only ACTION_UP is sent, because the sure button acts when released. The dialog is
        // returned so a caller can check whether it stayed open.
        dialog.findViewById(R.id.sureBtn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return dialog;
    }

    private static void leave(Activity activity) {
        // The back key goes through onKeyDown rather than finish, so the screen's own back
        // handling runs and saves.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void changesAreSavedOnLeavingAndComeBackOnTheNextVisit() throws Exception {
        final UserInfoActivity_ activity = open();
        edit(activity, R.id.user_name_rl, "Anna");
        // The age is typed as text "9" but stored as the number 9.
        edit(activity, R.id.user_age_rl, "9");

        activity.findViewById(R.id.user_gender_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((StringPicker) picker.findViewById(R.id.dialog_picker_layout_date_picker)).setCurrentPosition(1);
        picker.findViewById(R.id.dialog_picker_layout_determine_button).performClick();

        activity.findViewById(R.id.user_city_rl).performClick();
        ChooseCityActivity_ city = AppFlow.next(activity);
        // The province is chosen by its index in R.array.province and the city by index 0. They
        // are stored as "Zhejiang@Hangzhou" and shown with a full-width comma.
        city.onClick(null, Arrays.asList(city.getResources().getStringArray(R.array.province)).indexOf("Zhejiang"));
        city.onClick(null, 0);
        AppFlow.back(activity, city);

        activity.findViewById(R.id.user_header_rl).performClick();
        // The header dialog's second button starts an activity to pick a picture; its result is
        // supplied below.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_2).performClick();
        File picture = new File(activity.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 200x120 PNG is written, so the crop screen has an image to decode.
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the started activity with RESULT_OK and the file's uri, as a picker returning a
        // chosen image would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CropImageActivity_ crop = AppFlow.next(activity);
        crop.findViewById(R.id.crop_ok_btn).performClick();
        AppFlow.back(activity, crop);

        leave(activity);
        StandIn.await(activity::isFinishing);
        JsonObject account = server.accounts.get(PHONE);
        assertEquals("Anna", account.get("nickname").getAsString());
        assertEquals(9, account.get("age").getAsInt());
        assertEquals(2, account.get("sex").getAsInt());
        assertEquals("Zhejiang@Hangzhou", account.get("area").getAsString());
        // An image address on the loopback host of the local server shows the cropped picture was
        // uploaded.
        assertTrue(account.get("narrowimageurl").getAsString().startsWith("http://127.0.0.1"));

        String screen = AppFlow.screen(open());
        // The reopened screen must show the saved age on its own line, the gender text and the
        // area.
        assertTrue(screen, screen.contains("9\n") && screen.contains("Female") && screen.contains("Zhejiang，Hangzhou"));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndNothingIsSaved() throws Exception {
        UserInfoActivity_ activity = open();
        // A nickname of only spaces counts as empty.
        Dialog dialog = edit(activity, R.id.user_name_rl, "  ");
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.cancelBtn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        leave(activity);
        assertTrue(activity.isFinishing());
        // No age key on the account means leaving saved nothing.
        assertFalse(server.accounts.get(PHONE).has("age"));
    }
}
