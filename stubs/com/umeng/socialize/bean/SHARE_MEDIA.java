package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK's platform names (the SDK is not served): only the one the app uses.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
