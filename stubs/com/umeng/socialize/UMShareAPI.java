// Stand-in for the Umeng share SDK (not served by any registry here), a sign-in service: it signs in
// with the WeChat identity last handed to setIdentity (by a test), or, with none handed in, answers
// as a phone without WeChat.
package com.umeng.socialize;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private static Map<String, String> identity;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** Hands in the WeChat identity ("unionid", "name", "iconurl"); null takes it away again. */
    public static void setIdentity(Map<String, String> data) {
        identity = data;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(android.app.Activity activity, com.umeng.socialize.bean.SHARE_MEDIA platform, UMAuthListener listener) {
        if (identity == null) {
            listener.onError(platform, new IllegalStateException("WeChat is not installed"));
        } else {
            listener.onComplete(platform, new HashMap<>(identity));
        }
    }
}
