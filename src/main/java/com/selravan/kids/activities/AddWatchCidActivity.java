/*
 * Lets the user add a watch by scanning its QR code in a full-screen scanner view or by typing a
 * CID into a dialog. Both paths end in getConfig, which puts the value on the shared Controller
 * and opens the watch-info form with it as the "imei" extra. lastQrCid skips repeat scans of the
 * same code while the screen stays up, and onResume clears it. EventBus registration happens when
 * the views are set up and is undone on destroy; while registered, a string message of "24" closes
 * the screen.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.WindowManager;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.view.AppButton;
import com.selravan.kids.view.dialog.AddDeviceDialog;
import com.selravan.kids.view.dialog.AddDeviceDialogCallBack;
import com.selravan.kids.view.dialog.QRcodeDescDialog;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerOptions;
import com.mylhyl.zxing.scanner.ScannerView;
import com.umeng.analytics.MobclickAgent;

import common.utils.DensityUtil;
import common.utils.Logger;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_watch_cid)
public class AddWatchCidActivity extends BaseActivity {

    /**
     * 二维码取景框
     */
    @ViewById(R.id.capture_preview)
    ScannerView scanPreview;
    @ViewById(R.id.add_by_cid_btn)
    AppButton add_by_cid_btn;

    boolean started;
    private int dp25;
    /**
     * Last scanned value, kept trimmed; it starts empty, so the first real scan always differs
     * from it.
     */
    private String lastQrCid = "";

    NetworkModel networkModel = new NetworkModel();

    @AfterViews
    void setupViews() {
        // Stops the display from sleeping while the camera is aiming at a code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dp25 = DensityUtil.dip2px(this, 25);
        add_by_cid_btn.setText(getString(R.string.scan_input_cid));
        // Registers for onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        //扫描配置
        ScannerOptions.Builder builder = new ScannerOptions.Builder();
        // Both scan overlays are transparent, so only the camera picture shows while the whole
        // preview area is decoded.
        builder.setLaserLineColor(Color.TRANSPARENT);
        builder.setFrameStrokeColor(Color.TRANSPARENT);
        builder.setScanFullScreen(true);
        scanPreview.setScannerOptions(builder.build());
        scanPreview.toggleLight(false);
        scanPreview.setOnScannerCompletionListener(new OnScannerCompletionListener() {
            @Override
            public void onScannerCompletion(Result result, ParsedResult parsedResult, Bitmap bitmap) {
                // Trimming makes " 123 " and "123" count as the same code in the check below.
                String cid = result.getText().trim();
                // Example: scanning A, then A again, opens the form once and logs the second;
                // scanning A, B, A opens it three times.
                if (!lastQrCid.equals(cid)) {
                    lastQrCid = cid;
                    getConfig(cid);
                } else {
                    Logger.i("CID相同");
                }
            }
        });
    }

    @Click(R.id.lookup_tv)
    public void finishActivity() {
        finish();
    }

    @Click(R.id.where_qrcode_is_view)
    void showQrcodeDialog() {
        MobclickAgent.onEvent(this, "addWatchCid_where_qrcode_is");
        new QRcodeDescDialog(this).show();
    }

    @Click(R.id.add_by_cid_btn)
    void addByCid() {
        MobclickAgent.onEvent(this, "addWatchCid_add_by_cid");
        new AddDeviceDialog(this, false, new AddDeviceDialogCallBack() {
            @Override
            public void ok(String cid) {
                getConfig(cid);
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    /**
     * Shared end point of the scan callback and the manual dialog; any text given here is passed
     * on unchecked.
     */
    private void getConfig(String cid) {
        // Sets CID mode on the Controller singleton before the next screen is started, so that
        // screen finds it already set.
        Controller.getInstance().setCidMode(cid);
        Intent intent = new Intent(this.getApplicationContext(), FillWatchInfoActivity_.class);
        intent.putExtra("imei", cid);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        scanPreview.onResume();
        super.onResume();
        // getConfig starts another screen and pauses this one, so clearing here lets the same code
        // be scanned again after the user comes back.
        lastQrCid = "";
    }

    @Override
    protected void onPause() {
        scanPreview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the network model this screen holds before the activity is torn down.
        networkModel.onStop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted StringMessage; every value except
     * "24" is ignored.
     */
    public void onEventMainThread(StringMessage message) {
        switch (message.msg) {
            case "24":
                finish();
                break;
            default:
                break;
        }
    }
}
