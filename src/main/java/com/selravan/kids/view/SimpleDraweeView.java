/*
 * An image view whose setImageURI hands the Uri to GlideUtil instead of the platform loader.
 * Resource-scheme Uris become resource ids there; every other Uri goes to Glide. The constructors
 * only pass through.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selravan.kids.util.GlideUtil;

/**
 * An image view that loads its Uri (http, file, asset or "res:///<id>") through Glide.
 */
public class SimpleDraweeView extends AppCompatImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        // GlideUtil reads the resource id from the Uri's last path segment when the scheme is
        // "res".
        GlideUtil.show(this, uri);
    }
}
