// Stand-in for the Baidu Map SDK (not served by any registry here): answers a reverse geocode on the main
// looper from the coordinates asked for alone; with no geographic data here, the address is
// those coordinates; the place names are those of the nearest place handed in with addPlace
// (within 0.1 degree), else empty.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GeoCoder {
    private static final List<Object[]> PLACES = new CopyOnWriteArrayList<>();
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    /** Map data: the names of the place at these coordinates. */
    public static void addPlace(double latitude, double longitude, String province, String city, String district) {
        PLACES.add(new Object[]{latitude, longitude, province, city, district});
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location);
        double nearest = 0.1;
        for (Object[] place : PLACES) {
            double distance = Math.hypot((Double) place[0] - option.location.latitude, (Double) place[1] - option.location.longitude);
            if (distance <= nearest) {
                nearest = distance;
                result.getAddressDetail().province = (String) place[2];
                result.getAddressDetail().city = (String) place[3];
                result.getAddressDetail().district = (String) place[4];
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
