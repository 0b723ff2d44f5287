// Stand-in for the Youzan shop SDK (not served by any registry here): nothing to set up.
package com.youzan.sdk;

import android.content.Context;

public class YouzanSDK {
    public static void init(Context context, String clientId) {
    }
}
