// Stand-in for the mylhyl zxing scanner view (not served by any registry here): there is no camera, so a
// scan result is handed in by scanned(), which passes it and its parsed form to the listener.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public class ScannerView extends FrameLayout {
    private ScannerOptions options;
    private boolean light;
    private OnScannerCompletionListener listener;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setScannerOptions(ScannerOptions options) {
        this.options = options;
    }

    public void toggleLight(boolean on) {
        light = on;
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** A code read by the camera. */
    public void scanned(Result result, Bitmap barcode) {
        if (listener != null) {
            listener.onScannerCompletion(result, ResultParser.parseResult(result), barcode);
        }
    }
}
