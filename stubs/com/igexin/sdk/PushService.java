// Stand-in for the Getui push SDK (not served by any registry here): the push connection's service, which has no server to reach here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
