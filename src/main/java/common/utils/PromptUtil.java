/*
 * Shows short or long toasts from text or a string resource; Toast.makeText needs a thread with a
 * Looper, usually the main thread.
 */
package common.utils;

import android.content.Context;
import android.widget.Toast;

public class PromptUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }

    public static void longToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
