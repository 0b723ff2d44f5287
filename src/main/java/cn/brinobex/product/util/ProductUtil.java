/*
 * Static checks and conversions: empty strings and collections, list index range, whether an
 * activity can still be used, the current thread, dp-to-px rounding, screen width, the app version
 * name and hiding the soft keyboard.
 */
package cn.brinobex.product.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;
import java.util.List;

public class ProductUtil {

    public static boolean isNull(String s) {
        // Only null and length zero count as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }

    public static boolean isNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True when position is an index of the list.
     */
    public static boolean isCanUserPosition(List<?> list, int position) {
        // Example: for a list of size 3, positions 0 to 2 pass, while 3 and -1 fail.
        return list != null && position >= 0 && position < list.size();
    }

    /**
     * True when the context is an activity that is neither finishing nor destroyed.
     */
    public static boolean canUserActivity(Context context) {
        if (!(context instanceof Activity))
            return false;
        Activity activity = (Activity) context;
        // Activity.isDestroyed needs API level 17 or higher.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isMainThread() {
        // myLooper is null on a thread without a looper, which compares as false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 1.5dp at
        // density 2 gives 3, and 0.7dp gives 1.4 + 0.5, so 1.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The versionName of this app, or "" when it can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to close the keyboard against, so
        // nothing happens.
        if (focus == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
