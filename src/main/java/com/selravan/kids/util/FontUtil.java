/*
 * Loads the bold and regular CentraleSans typefaces from the app's assets once. It hands them out
 * through a lazily created shared instance, so views reuse the same Typeface objects.
 */
package com.selravan.kids.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {

    private Context mContext = null;

    private Typeface typefaceBold = null;
    private Typeface typefaceRegular = null;
    private static FontUtil mInstance;

    /**
     * Only the context given on the first call is used; later calls return the existing instance
     * and ignore their argument.
     */
    public static FontUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FontUtil.class) {
                if (mInstance == null) {
                    mInstance = new FontUtil(context);
                }
            }
        }
        return mInstance;
    }

    public FontUtil(Context context) {
        mContext = context;
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/CentraleSans_Bold.otf");
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/CentraleSans_Regular.otf");
    }

    public Typeface getTypefaceBold() {
        return typefaceBold;
    }


    public Typeface getTypefaceRegular() {
        return typefaceRegular;
    }


}
