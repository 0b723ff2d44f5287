package common.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Text size for a screen of the given width in pixels: 1/20 of it, at least 12.
     */
    public static int adjustFontSize(int screenWidth) {
        return Math.max(12, screenWidth / 20);
    }
}
