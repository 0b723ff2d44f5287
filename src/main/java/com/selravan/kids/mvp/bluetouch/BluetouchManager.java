/*
 * Scans for Bluetooth Low Energy devices and publishes each one found through an Observable.
 * getRemoteDevices creates a fresh BehaviorSubject, starts a scan and returns the subject observed
 * on the main thread. The scan callback pushes devices into the subject, and a 10-second timer
 * stops the scan and completes it. Unsubscribing cancels the timer and stops a running scan.
 * scanDevices restarts a scan into the current subject, so getRemoteDevices must have run first.
 */
package com.selravan.kids.mvp.bluetouch;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import common.utils.MyLogger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

@TargetApi(18)
public class BluetouchManager {

    BluetoothAdapter mBluetoothAdapter;
    BehaviorSubject<BluetoothDevice> behaviorSubject;
    /**
     * True from startLeScan until the timer or an unsubscribe stops the scan; this prevents a
     * second stopLeScan call.
     */
    boolean isScanning;
    Subscription timmerSubscription;
    boolean isSupportBLE;
    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // 扫描到BLE设备后的回调
            MyLogger.jLog().i("低功耗蓝牙扫描，name：" + device.getName() + "，address：" + device.getAddress());
            // The scan callback and the timer run on different threads. Locking on the manager
            // keeps onNext and onCompleted from reaching the subject at the same time.
            synchronized (BluetouchManager.this) {
                behaviorSubject.onNext(device);
            }
        }
    };
    Context context;

    public BluetouchManager(Context context) {
        this.context = context;
        // BLE support is checked once here; without it getRemoteDevices fails at once.
        isSupportBLE = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public Observable<BluetoothDevice> getRemoteDevices() {
        behaviorSubject = BehaviorSubject.create();
        if (isSupportBLE()) {
            scanDevicesBLE();
        } else {
            // The error is emitted before anyone subscribes, and BehaviorSubject still delivers it
            // to later subscribers.
            behaviorSubject.onError(new Exception("设备不支持BLE"));
        }
        return behaviorSubject
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (timmerSubscription != null && !timmerSubscription.isUnsubscribed())
                            timmerSubscription.unsubscribe();
                        if (isScanning) {
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            isScanning = false;
                            MyLogger.jLog().i("手动停止扫描");
                        }
                    }
                });
    }

    public void scanDevices() {
        if (isSupportBLE()) {
            scanDevicesBLE();
        }
    }

    private boolean isSupportBLE() {
        return isSupportBLE;
    }

    private void scanDevicesBLE() {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // With no adapter, or with Bluetooth off, only the system enable request is launched. No
        // scan starts and the subject gets neither devices nor completion, so a new scan needs
        // another call.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableBtIntent);
            return;
        }
        //开始扫描
        if (timmerSubscription != null && !timmerSubscription.isUnsubscribed())
            timmerSubscription.unsubscribe();
        // Any earlier timer is cancelled first, so each call gets a full 10 seconds. When the
        // timer fires, the scan stops and the subject completes.
        timmerSubscription = Observable.timer(10, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                isScanning = false;
                MyLogger.jLog().i("自动停止扫描");
                synchronized (BluetouchManager.this) {
                    behaviorSubject.onCompleted();
                }
            }
        });
        // The flag is set before the scan starts, so an unsubscribe right afterwards still stops
        // it.
        isScanning = true;
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }
}
