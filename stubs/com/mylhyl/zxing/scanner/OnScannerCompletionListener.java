// Stand-in for the mylhyl zxing scanner view (not served by any registry here).
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    void onScannerCompletion(Result result, ParsedResult parsedResult, Bitmap barcode);
}
