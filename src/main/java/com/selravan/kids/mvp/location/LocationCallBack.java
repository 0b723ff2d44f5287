package com.selravan.kids.mvp.location;

import android.os.SystemClock;

import com.selravan.kids.network.socket.response.LocationResult;

/**
 * Receives the statuses of an active location request (see MyLocationClient): 1 no connection,
 * 2 refused, 101 the watch was asked (curdatetime), 102 no fix in time, 200 the fix.
 */
public abstract class LocationCallBack {

    private static final long TIMEOUT = 60 * 1000;

    private volatile int request;
    private volatile int currentState;
    private volatile long deadline;

    public abstract void onReceiveLocation(int status, LocationResult.Data data);

    /**
     * Starts a new request; one started before no longer reports.
     */
    public void init() {
        request++;
        currentState = 0;
        deadline = SystemClock.elapsedRealtime() + TIMEOUT;
    }

    public void invalidate() {
        request++;
    }

    int getRequest() {
        return request;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    /**
     * Milliseconds left to wait for the watch's fix.
     */
    public long getTimeout() {
        return deadline - SystemClock.elapsedRealtime();
    }

    /**
     * The watch answered: wait the full time again for its fix.
     */
    public void holdOn() {
        deadline = SystemClock.elapsedRealtime() + TIMEOUT;
    }
}
