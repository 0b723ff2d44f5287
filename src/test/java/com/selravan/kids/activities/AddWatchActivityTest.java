/*
 * Covers the add-watch screens: the model list, the route into it from registration, and the two
 * code readers. The list starts AddWatchWidActivity_ or AddWatchCidActivity_ by position. Both
 * readers and the typed-code dialog hand a valid code to FillWatchInfoActivity_ as the "imei"
 * extra. The WID reader is fed camera preview frames built by frame(), each a QR code drawn into
 * an NV21 buffer, while the CID reader is given a zxing Result directly.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mylhyl.zxing.scanner.ScannerView;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.manager.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddWatchActivityTest {

    /** The model list as the main screen's add button opens it: each picture opens its scanner. */
    @Test
    public void eachProductOpensItsScanner() throws Exception {
        // The same intent opens two instances, because the first one finishes after its item
        // click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddWatchActivity.class);
        AddWatchActivity first = AppFlow.open(intent);
        ListView list = first.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // A null view is enough here, because the item click is dispatched by position and id.
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        assertEquals(AddWatchWidActivity_.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A fresh instance is needed, since the first one has finished.
        AddWatchActivity second = AppFlow.open(intent);
        list = second.findViewById(R.id.listview);
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        assertEquals(AddWatchCidActivity_.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** The registration's "add a watch" choice: the main screen opens with the model list over it. */
    @Test
    public void registrationsAddWatchChoiceOpensTheModels() throws Exception {
        ChooseLoginActivity_ chooser = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), ChooseLoginActivity_.class));
        chooser.findViewById(R.id.phone_login_iv).performClick();
        LoginActivity2 login = AppFlow.next(chooser);
        login.findViewById(R.id.rigister_tv).performClick();
        RegisterActivity register = AppFlow.next(login);
        // Result 200 is set before finish. AppFlow.back then hands each finished screen's result
        // to the screen below it, down to the chooser.
        register.setResult(200);
        register.finish();
        AppFlow.back(login, register);
        AppFlow.back(chooser, login);

        // The latest started screen comes first: the model list, over the main screen.
        assertEquals(AddWatchActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity_.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    /** A CID read by the QR scanner goes to the details screen, and sets the watch's kind from it. */
    @Test
    public void scannedCidOpensDetails() throws Exception {
        AddWatchCidActivity_ activity = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AddWatchCidActivity_.class));
        ScannerView scanner = activity.findViewById(R.id.capture_preview);
        // The code arrives padded with spaces, and the extra holds it trimmed.
        scanner.scanned(new Result(" A1B2C3D4E5F6G7H1 ", null, null, BarcodeFormat.QR_CODE), null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillWatchInfoActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("A1B2C3D4E5F6G7H1", next.getStringExtra("imei"));
        // Controller's old main mode is switched on by the scanned CID.
        assertTrue(Controller.getInstance().isOldMainMode());
    }

    /** The WID screen decodes the camera's frames with the common.zxing pipeline until one holds a WID. */
    @Test
    public void cameraFrameWithWidOpensDetails() throws Exception {
        AddWatchWidActivity_ activity = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AddWatchWidActivity_.class));
        // The surface callback is called by hand so the activity opens its camera. The camera is
        // then read from the camera manager's private "camera" field.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.capture_preview)).getHolder());
        Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");

        // "ABC" is not a fifteen-digit code, so it yields wid_format_error.
        shadowOf(camera).invokePreviewCallback(frame("ABC"));
        camera.setOneShotPreviewCallback(null); // a one-shot callback is spent once called
        // Idling the main looper runs the work queued by the preview callback before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wid_format_error), ShadowToast.getTextOfLatestToast());

        // A fifteen-digit code is accepted as a WID and opens the details screen with it.
        shadowOf(camera).invokePreviewCallback(frame("860000000000001"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillWatchInfoActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("860000000000001", next.getStringExtra("imei"));
    }

    /** A typed code of the wrong form gets the app's message; a right one goes on. */
    @Test
    public void typedWidMustHaveFifteenDigits() throws Exception {
        AddWatchWidActivity_ activity = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AddWatchWidActivity_.class));
        activity.findViewById(R.id.add_by_cid_btn).performClick();
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_1);

        // Eleven digits are rejected with wid_format_error, and nothing is started.
        code.setText("86000000000");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(activity.getString(R.string.wid_format_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same field, now holding fifteen digits, is accepted, and its text becomes the "imei"
        // extra.
        code.setText("860000000000002");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals("860000000000002", shadowOf(activity).getNextStartedActivity().getStringExtra("imei"));
    }

    /** A 640x480 preview frame (NV21) that shows the QR code of text. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane: 640 x 480 x
        // 3 / 2 = 460800 bytes. Every byte starts at 255, which is white.
        int width = 640, height = 480;
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // Only luminance bytes are written: each dark module of the 300 x 300 code becomes 0. The
        // code is shifted by 170 columns and 90 rows, which centers it, since (640 - 300) / 2 =
        // 170 and (480 - 300) / 2 = 90.
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    frame[(y + 90) * width + x + 170] = 0;
                }
            }
        }
        return frame;
    }
}
