/*
 * Drives a scan loop on the handler's thread: the constructor sets the reader's formats, starts
 * the preview and asks for one frame. Each frame message is decoded, and a new frame is requested
 * whether or not a code was found, until quitSynchronously clears the running flag. The
 * CameraManager must already be open; otherwise its null checks turn the start into a no-op and no
 * frame ever arrives.
 */
package common.zxing.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import common.zxing.ICaptureActivity;
import common.zxing.camera.CameraManager;

/**
 * Starts the preview and decodes its frames one at a time until the activity stops the scan; each
 * code goes to its handleDecode. decodeMode 256 reads bar codes, 512 QR codes, 768 both.
 */
public class CaptureActivityHandler extends Handler {
    public static final int BARCODE_MODE = 256;
    public static final int QRCODE_MODE = 512;
    private static final int DECODE = 1;

    private final ICaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(ICaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        // Bit tests: mode 768 has both bits set, giving the four bar code formats plus QR_CODE,
        // five in all; mode 256 gives only the four.
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.ITF));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this, DECODE);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running || msg.what != DECODE) {
            return;
        }
        // Only the first width times height bytes of the NV21 frame, its luminance plane, are
        // read, over the full frame with no offset or mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2,
                0, 0, msg.arg1, msg.arg2, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            activity.handleDecode(result, new Bundle());
            // handleDecode can stop the scan, so the next frame is requested only while the loop
            // is still running.
            if (running) {
                cameraManager.requestPreviewFrame(this, DECODE);
            }
        } catch (NotFoundException e) {
            cameraManager.requestPreviewFrame(this, DECODE);
        } finally {
            // reset clears the state that decodeWithState keeps between calls, leaving the reader
            // ready for the next frame.
            reader.reset();
        }
    }

    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        // Drops a frame message that is already queued; any that arrives later is ignored by the
        // running check.
        removeMessages(DECODE);
    }
}
