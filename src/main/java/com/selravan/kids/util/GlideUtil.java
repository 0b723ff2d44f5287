package com.selravan.kids.util;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide: resources, paths and URLs, and the Uris that
 * ImageUriFactory builds ("res:///<id>", "file:///...", "file:///android_asset/...", http).
 */
public class GlideUtil {

    public static void show(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }

    public static void show(ImageView view, String path) {
        Glide.with(view).load(path).into(view);
    }

    public static void show(ImageView view, Uri uri) {
        if (uri != null && "res".equals(uri.getScheme()))
            show(view, Integer.parseInt(uri.getLastPathSegment()));
        else
            Glide.with(view).load(uri).into(view);
    }
}
