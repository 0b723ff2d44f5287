package common.zxing;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;

import common.zxing.camera.CameraManager;

/**
 * A screen that scans codes through CameraManager and CaptureActivityHandler.
 */
public interface ICaptureActivity {

    CameraManager getCameraManager();

    Handler getHandler();

    Rect getCropRect();

    void handleDecode(Result result, Bundle bundle);
}
