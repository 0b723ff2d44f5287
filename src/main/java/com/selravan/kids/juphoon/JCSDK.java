/*
 * Keeps one process-wide object that holds display settings for calls and the JCCall used to place
 * them. The setters only store their values. videoCall dials through the current JCCall, and
 * logout swaps in a new JCCall so later calls no longer use the previous one.
 */
package com.selravan.kids.juphoon;

import com.juphoon.cloud.JCCall;
import com.selravan.kids.juphoon.listener.onCallItemRemove;

/**
 * The app's settings for the Juphoon call service (icons, names, notification) and its calls.
 */
public class JCSDK {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static JCSDK mInstance;

    private int appIconRes;
    private boolean showOpenCloseCamera;
    private int openCameraRes;
    private int closeCameraRes;
    private boolean showSwitchCamera;
    private int switchCameraRes;
    private boolean showNotification;
    private int appNameRes;
    private int notificationTitleRes;
    private int notificationContentRes;
    private String notificationChannelId;
    private onCallItemRemove mOnCallItemRemove;
    /**
     * Made when the singleton is created and replaced by logout.
     */
    private JCCall mCall = new JCCall();

    /**
     * Synchronized so two threads calling at once cannot build two instances.
     */
    public static synchronized JCSDK getInstance() {
        if (mInstance == null) {
            mInstance = new JCSDK();
        }
        return mInstance;
    }

    public void setAppIconRes(int appIconRes) {
        this.appIconRes = appIconRes;
    }

    public void setShowOpenCloseCamera(boolean showOpenCloseCamera) {
        this.showOpenCloseCamera = showOpenCloseCamera;
    }

    public void setOpenCameraRes(int openCameraRes) {
        this.openCameraRes = openCameraRes;
    }

    public void setCloseCameraRes(int closeCameraRes) {
        this.closeCameraRes = closeCameraRes;
    }

    public void setShowSwitchCamera(boolean showSwitchCamera) {
        this.showSwitchCamera = showSwitchCamera;
    }

    public void setSwitchCameraRes(int switchCameraRes) {
        this.switchCameraRes = switchCameraRes;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setAppNameRes(int appNameRes) {
        this.appNameRes = appNameRes;
    }

    public void setNotificationTitleRes(int notificationTitleRes) {
        this.notificationTitleRes = notificationTitleRes;
    }

    public void setNotificationContentRes(int notificationContentRes) {
        this.notificationContentRes = notificationContentRes;
    }

    public void setNotificationChannelId(String notificationChannelId) {
        this.notificationChannelId = notificationChannelId;
    }

    public void setOnCallItemRemove(onCallItemRemove onCallItemRemove) {
        this.mOnCallItemRemove = onCallItemRemove;
    }

    /**
     * Video call to the watch's call account; returns whether the call was connected.
     */
    public boolean videoCall(String videoterminalid) {
        // A null id returns false without touching mCall; otherwise the result is whatever
        // JCCall.call returns, with true passed as its second argument.
        return videoterminalid != null && mCall.call(videoterminalid, true);
    }

    public void logout() {
        // Call state held by the old object can no longer be reached from here.
        mCall = new JCCall();
    }
}
