/*
 * Owns a single Camera: openDriver comes first, then startPreview, then requestPreviewFrame once
 * for each wanted frame; closeDriver stops the preview and releases the camera. Each method checks
 * the camera and the previewing flag, so a call made out of order does nothing instead of failing.
 */
package common.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera on a preview surface and hands single preview frames (NV21) to a handler.
 */
public class CameraManager {
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open gives the first back-facing camera, or null when the device has none.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        try {
            theCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // The camera is released before rethrowing, so a failed open does not keep it held.
            theCamera.release();
            throw e;
        }
        camera = theCamera;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is cleared so no frame reaches the handler after the
            // stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what: obj the frame, arg1 and arg2 its
     * width and height.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // One-shot: each call delivers at most one frame, so the receiver must ask again for
            // the next one.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            // Null makes isOpen false and lets openDriver run again.
            camera = null;
        }
    }
}
