// Stand-in for the Baidu Map SDK (not served by any registry here): keeps the application context, which BitmapDescriptorFactory reads resources from.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setCoordType(CoordType type) {
    }
}
