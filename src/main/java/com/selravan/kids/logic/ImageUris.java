package com.selravan.kids.logic;

import android.net.Uri;

/**
 * Builds URIs by prefixing a scheme to the given path or resource id.
 */
public class ImageUris {

    public static Uri getAssetUri(String path) {
        return Uri.parse("asset:///" + path);
    }

    public static Uri getFileUri(String path) {
        return Uri.parse("file:///" + path);
    }

    public static Uri getResUri(int resId) {
        return Uri.parse("res:///" + resId);
    }

    public static Uri getResUri(String path) {
        return Uri.parse("res:///" + path);
    }

}
