/*
 * Queries the running system: whether this app's main process is in the foreground, whether a
 * package is installed, the display size in pixels and the status bar height.
 */
package common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.List;

public class PlatformUtil {

    /**
     * True while a process of this app is in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly as the package matches, so a process whose name has a
            // ':suffix' never counts.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }

    /**
     * True when the package is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int windowWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int windowHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static int statusBarHeight(Context context) {
        // The height is a system dimension looked up by name; getIdentifier returns 0 when no such
        // resource exists, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Fresh metrics are filled from the activity's default display on each call, so a rotation
     * shows up in the next reading.
     */
    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
