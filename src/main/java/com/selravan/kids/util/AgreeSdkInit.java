/*
 * Starts the app's third-party SDKs through one shared instance. init logs, then configures the
 * Umeng analytics and share SDK with the WeChat platform keys, prepares AppMapUtil's fence labels,
 * starts the Baidu map SDK in GCJ-02 coordinates, and finally starts the Youzan SDK.
 */
package com.selravan.kids.util;

import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.youzan.sdk.YouzanSDK;

import common.utils.Logger;

public class AgreeSdkInit {
    private static AgreeSdkInit mInstance;

    private AgreeSdkInit() {

    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two racing
     * threads from both constructing it.
     */
    public static AgreeSdkInit getInstance() {
        if (mInstance == null) {
            synchronized (AgreeSdkInit.class) {
                if (mInstance == null) {
                    mInstance = new AgreeSdkInit();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        Logger.i("AgreeSdkInit.init");
        initUmengShareSDK(context);
        YouzanSDK.init(context, "YOUR_YOUZAN_CLIENT_ID");
    }

    private static void initUmengShareSDK(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "小菲守护", UMConfigure.DEVICE_TYPE_PHONE, "");
        Logger.i("友盟初始化");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        UMShareConfig config = new UMShareConfig();
        UMShareAPI.get(context).setShareConfig(config);
        UMConfigure.setLogEnabled(false);
        // Fence label sizes and names are loaded from this context here, before any map view draws
        // fences.
        AppMapUtil.init(context);
        SDKInitializer.initialize(context);
        SDKInitializer.setCoordType(CoordType.GCJ02);
    }
}
