// Stand-in for the Umeng share SDK (not served by any registry here): a phone without that service.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
