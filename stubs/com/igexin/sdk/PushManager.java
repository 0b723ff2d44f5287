// Stand-in for the Getui push SDK (not served by any registry here). Initialised or turned on, it gives
// the app a client id (made once per install and kept) by starting the GTIntentService subclass
// that the manifest names, as the push service would. A transparent message reaches that service
// only when one is handed to transmit() (by the stand-in server or a test), and only while push
// is on. Turned off, it delivers nothing.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;
    private boolean on;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        turnOnPush(context);
    }

    public void turnOnPush(Context context) {
        this.context = context.getApplicationContext();
        if (!on) {
            on = true;
            SharedPreferences prefs = this.context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
            String clientId = prefs.getString("clientid", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("clientid", clientId).apply();
            }
            deliver(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    public void turnOffPush(Context context) {
        on = false;
    }

    /** A transparent message from the push server; false when push is off. */
    public static boolean transmit(byte[] payload) {
        return instance.on && instance.deliver(new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    private boolean deliver(Intent intent) {
        ServiceInfo[] services;
        try {
            services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
            try {
                if (GTIntentService.class.isAssignableFrom(Class.forName(service.name, false, getClass().getClassLoader()))) {
                    context.startService(intent.setClassName(context, service.name));
                    return true;
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // a service of the manifest that is not built
            }
        }
        return false;
    }
}
