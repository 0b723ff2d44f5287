/*
 * Lets the user add a watch by scanning a WID with its own camera pipeline or by typing one into a
 * dialog. startScan makes a new CameraManager and opens it on the preview surface, either at once
 * or from surfaceCreated if the surface does not exist yet. CaptureActivityHandler then feeds
 * decodes to handleDecode, which accepts only 15-digit text, stops scanning and opens the
 * watch-info form. The started flag keeps startScan and stopScan paired across onResume, onPause
 * and the manual-entry dialog, and any camera open failure shows a permission hint dialog.
 */
package com.selravan.kids.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.util.DialogUtil;
import com.selravan.kids.view.dialog.AddDeviceDialog;
import com.selravan.kids.view.dialog.AddDeviceDialogCallBack;
import com.selravan.kids.view.dialog.CommitDialogCallBack;
import com.selravan.kids.view.dialog.QRcodeDescDialog;
import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;

import common.utils.DensityUtil;
import common.utils.PlatformUtil;
import common.utils.PromptUtil;
import common.zxing.ICaptureActivity;
import common.zxing.camera.CameraManager;
import common.zxing.utils.BeepManager;
import common.zxing.utils.CaptureActivityHandler;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_watch_wid)
public class AddWatchWidActivity extends BaseActivity implements ICaptureActivity, SurfaceHolder.Callback {

    /**
     * wid取景框
     */
    @ViewById(R.id.capture_preview)
    SurfaceView scanPreview;
    /**
     * Scan area in screen pixels, set by initCrop once the camera opens and returned through
     * getCropRect; it is null before that.
     */
    private Rect mCropRect;
    /**
     * Tracks whether the preview surface exists, as set by surfaceCreated and surfaceDestroyed, so
     * startScan knows whether it can open the camera now.
     */
    private boolean isHasSurface;
    @ViewById(R.id.add_by_cid_btn)
    Button add_by_cid_btn;

    /**
     * True between startScan and stopScan; it makes repeated calls of either one do nothing.
     */
    boolean started;
    /**
     * Created on the first successful camera open of a scan session and quit in stopScan; while it
     * is null no decode handling is running.
     */
    private CaptureActivityHandler handler;
    /**
     * Replaced on each startScan, so a closed driver is never reopened.
     */
    private CameraManager cameraManager;
    private BeepManager beepManager;
    private ObjectAnimator animator;
    private int dp25;

    NetworkModel networkModel = new NetworkModel();

    @AfterViews
    void setupViews() {
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.scan_qrcode));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        beepManager = new BeepManager(this);
        dp25 = DensityUtil.dip2px(this, 25);
        add_by_cid_btn.setText("输入WID添加");
    }

    @Click({R.id.title_bar_left_iv, R.id.lookup_tv})
    public void finishActivity() {
        MobclickAgent.onEvent(this, "addWatchWid_title_bar_left");
        finish();
    }

    @Click(R.id.where_qrcode_is_view)
    void showQrcodeDialog() {
        MobclickAgent.onEvent(this, "addWatchWid_where_qrcode_is");
        new QRcodeDescDialog(this).show();
    }

    @Click(R.id.add_by_cid_btn)
    void addByCid() {
        MobclickAgent.onEvent(this, "addWatchWid_add_by_wid");
        // Releases the camera while the dialog is up; cancel restarts it, while ok leaves it
        // stopped until onResume.
        stopScan();
        new AddDeviceDialog(this, true, new AddDeviceDialogCallBack() {
            @Override
            public void ok(String wid) {
                getConfig(wid);
            }

            @Override
            public void cancel() {
                startScan();
            }
        }).show();
    }

    /**
     * Unlike the scanner path, text typed in the dialog reaches the form without the 15-digit
     * check.
     */
    private void getConfig(final String imei) {
        Intent intent = new Intent(this.getApplicationContext(), FillWatchInfoActivity_.class);
        intent.putExtra("imei", imei);
        startActivity(intent);
    }

    public void stopScan() {
        if (started) {
            started = false;
            if (handler != null) {
                // Quits the decode thread and waits for it before the camera driver it uses is
                // closed below.
                handler.quitSynchronously();
                handler = null;
            }
            beepManager.close();
            cameraManager.closeDriver();
            // The callback is only still registered when the surface never arrived, so it is
            // removed only in that case.
            if (!isHasSurface) {
                scanPreview.getHolder().removeCallback(this);
            }
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    public void startScan() {
        if (!started) {
            started = true;
            cameraManager = new CameraManager(getApplication());
            // Cleared so initCamera builds a new handler for the new CameraManager.
            handler = null;
            if (isHasSurface) {
                initCamera(scanPreview.getHolder());
            } else {
                // Without a surface the camera is opened later, from surfaceCreated.
                scanPreview.getHolder().addCallback(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }

    @Override
    protected void onDestroy() {
        networkModel.onStop();
        super.onDestroy();
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public Rect getCropRect() {
        return mCropRect;
    }

    @Override
    public void handleDecode(Result result, Bundle bundle) {
        // Beeps on every decode, including ones rejected below.
        beepManager.playBeepSoundAndVibrate();
        String wid = result.getText();
        // WID must be exactly 15 digits
        if (!wid.matches("\\d{15}")) {
            PromptUtil.toast(this, R.string.wid_format_error);
        } else {
            // Stopping before the next screen starts releases the camera and keeps further decodes
            // from opening the form twice.
            stopScan();
            getConfig(wid);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against the camera being opened twice for the same surface.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    /**
     * 初始化相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returns early if the driver is already open, which leaves the existing handler and crop
        // rectangle in place.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                // decode mode 768: barcode and QR code
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            // Runs after the driver opens, by which point the preview has a place on screen to
            // measure.
            initCrop();
        } catch (IOException ioe) {
            // Open failures and runtime errors both lead to the same permission hint.
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        if (animator != null) {
            animator.cancel();
        }
        // Both dialog buttons do nothing, so the screen stays open without a working camera.
        DialogUtil.MyPromptDialog(this, "相机打开出错", "请到系统设置-权限管理界面，允许'" + getString(R.string.app_str_name) + "'调用摄像头", new CommitDialogCallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onCommit() {
            }
        }).show();
    }

    /**
     * Builds a 200 dp square that is centred across the stored window width and starts at the
     * preview's top. Example: with a 1080 px window, a 600 px side, the preview at y 300 and a 75
     * px status bar, the rectangle is (240, 225, 840, 825).
     */
    private void initCrop() {
        int cameraWidth = DensityUtil.dip2px(this, 200);
        int cameraHeight = cameraWidth;
        int[] location = new int[2];
        scanPreview.getLocationOnScreen(location);
        // Takes away the status bar height so top is measured from below the status bar rather
        // than from the screen edge.
        int top = location[1] - PlatformUtil.statusBarHeight(this);
        int left = (new AppDefault().getWindowWidth() - cameraWidth) / 2;
        mCropRect = new Rect(left, top, left + cameraWidth, top + cameraHeight);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
