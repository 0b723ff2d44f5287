// Stand-in for the Baidu Location SDK (not served by any registry here): there is no positioning here, so a
// started client reports, on the main looper, the position last handed to setPosition (by a test
// or the start command), or a failed fix (TypeCriticalException) when none was handed in. A client
// started without onceLocation reports each new position handed in until it is stopped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation position;
    private static final List<LocationClient> started = new ArrayList<>();

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    /** Hands in the phone's position; null takes it away again. */
    public static void setPosition(BDLocation location) {
        position = location;
        for (LocationClient client : new ArrayList<>(started)) {
            client.report();
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started.contains(this);
    }

    public void start() {
        if (!isStarted()) {
            started.add(this);
            report();
        }
    }

    public void stop() {
        started.remove(this);
    }

    private void report() {
        final BDLocation location = position != null ? position
                : new BDLocation(0, 0, null, BDLocation.TypeCriticalException);
        if (option.onceLocation) {
            stop();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
