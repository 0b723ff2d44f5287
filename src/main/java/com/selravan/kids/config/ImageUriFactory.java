/*
 * Builds Android Uri objects for images by putting a scheme prefix in front of an asset path, file
 * path or resource id, or by parsing a URL as given.
 */
package com.selravan.kids.config;

import android.content.Context;
import android.net.Uri;

public class ImageUriFactory {
	public static Uri getAssetsUri(String uri) {
		return Uri.parse("file:///android_asset/" + uri);
	}

	public static Uri getFileUri(String file) {
		return Uri.parse("file:///" + file);
	}

	public static Uri getResUri(Context context, int id) {
		return Uri.parse("res:///" + id);
	}

	public static Uri getHttpUri(String url) {
		return Uri.parse(url);
	}

}
