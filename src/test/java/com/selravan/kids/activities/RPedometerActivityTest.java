/*
 * Checks the step screen opened from the main screen's step card: its week of bars, today's count,
 * and the height and weight dialog it shows for a watch that has neither. setUp seeds steps on the
 * server for today, two days back and nine days back, opens the screen, waits for today's count
 * and keeps the dialog that appeared. enter and tap drive that two-page dialog, and savedHeight
 * reads what was stored for the watch.
 */
package com.selravan.kids.activities;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.picker.StringPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * The chosen watch's steps, from the main screen's step card; its height and weight are unset,
 * so the screen asks for them first.
 */
@RunWith(RobolectricTestRunner.class)
public class RPedometerActivityTest {
    private StandInServer server;
    private MainActivity main;
    private RPedometerActivity steps;
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        main = WeatherActivityTest.openMain(server, "13800000121");
        // The account opened by openMain has a single watch here, so the first key of the server's
        // watch map is its id.
        String terminalid = server.watches.keySet().iterator().next();
        StandIn.send(server, "{\"cmd\":\"admin_watch\",\"terminalid\":\"" + terminalid + "\",\"data\":{\"steps\":{\""
                + day(-2) + "\":8000,\"" + day(0) + "\":5000,\"" + day(-9) + "\":7000}}}");
        main.findViewById(R.id.pedometer_tv_layout).performClick();
        steps = AppFlow.next(main);
        // Today's 5000 on screen means the step data has loaded, and the dialog is shown by then.
        StandIn.await(() -> "5000".equals(steps.pedometer_step_number.getText().toString()));
        dialog = ShadowDialog.getLatestDialog();
    }

    private static String day(int offset) {
        // Formats the date that lies offset days from now as yyyy-MM-dd by adding offset times
        // 86400000 ms; for example, -2 gives two days ago.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Picks 150 cm and 45 kg in the dialog and confirms. */
    private void enter() throws InterruptedException {
        ((StringPicker) dialog.findViewById(R.id.dialog_date_picker_height)).setCurrentPosition(150 - 30);
        // Position 120 picks 150 because the height list here starts at 30; the first right button
        // then moves on to the weight page.
        tap(dialog.findViewById(R.id.right_btn));
        ((StringPicker) dialog.findViewById(R.id.dialog_date_picker_weight)).setCurrentPosition(45 - 5);
        // Position 40 picks 45 because the weight list starts at 5; this right button confirms,
        // and the save ends in a toast.
        tap(dialog.findViewById(R.id.right_btn));
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
    }

    private static void tap(View view) {
        // Sends only an ACTION_UP at the view's origin, and the dialog buttons act on it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private int savedHeight() {
        // The screen's intent carries the watch as a parcel, and its userterminalid keys the
        // stored info.
        TerminallistResult.Terminal terminal = steps.getIntent().getParcelableExtra("terminal");
        return new UserTerminalDefault(terminal.userterminalid).getInfo().height;
    }

    @Test
    public void showsTodayAndTheWeekAndSavesTheHeightAndWeightAsked() throws Exception {
        // Bar 07 holds today and bar 05 two days back, so bar 01 is six days back and empty; the
        // value from nine days back falls outside the week.
        assertEquals(8000, steps.step_progressbar_05.getProgress());
        assertEquals(5000, steps.step_progressbar_07.getProgress());
        assertEquals(0, steps.step_progressbar_01.getProgress());

        // The pickers start at the values that the screen hands in, here its defaults for a watch without them.
        StringPicker height = (StringPicker) dialog.findViewById(R.id.dialog_date_picker_height);
        assertEquals("140", height.getDataList().get(height.getCurrentPosition()));
        tap(dialog.findViewById(R.id.right_btn));
        StringPicker weight = (StringPicker) dialog.findViewById(R.id.dialog_date_picker_weight);
        assertEquals("40", weight.getDataList().get(weight.getCurrentPosition()));
        // The left button returns from the weight page to the height page, where enter starts.
        tap(dialog.findViewById(R.id.left_btn));
        enter();
        assertEquals(steps.getString(R.string.info_update_success), ShadowToast.getTextOfLatestToast());
        assertEquals(150, savedHeight());
        // Distance and calories follow from today's 5000 steps together with the 150 cm and 45 kg
        // just saved.
        assertEquals("3.3 km", steps.distance_tv.getText().toString());
        assertEquals("157.3 kcal", steps.calorie_tv.getText().toString());
    }
}
