// Stand-in for the Umeng share SDK (not served by any registry here): a phone without that service.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /** WeChat is not installed on this device: the sign-in fails at once. */
    public void getPlatformInfo(android.app.Activity activity, com.umeng.socialize.bean.SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, new IllegalStateException("WeChat is not installed"));
    }
}
