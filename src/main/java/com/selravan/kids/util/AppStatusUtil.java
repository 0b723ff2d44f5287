/*
 * Static helpers that change an activity's status bar by setting window flags and the decor view's
 * system UI visibility bits. Each one acts on the window the activity has when it is called.
 */
package com.selravan.kids.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar looks for the screens.
 */
public class AppStatusUtil {

    /**
     * Light (white) status bar text and icons.
     */
    public static void whiteFont(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clears only the light-status-bar bit and keeps every other visibility bit as it was.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Content drawn under a transparent status bar.
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when translucent status is off and the window draws
        // its own system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces all visibility bits rather than adding to them, so an earlier light-status-bar
        // bit is dropped.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Has the same effect as transparentStatusBar.
     */
    public static void setStatusBarTransparent(Activity activity) {
        transparentStatusBar(activity);
    }
}
