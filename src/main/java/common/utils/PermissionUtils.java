/*
 * Checks runtime permissions and, when any is missing, asks for the whole set at once; the answer
 * reaches the activity's onRequestPermissionsResult with the given request code.
 */
package common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String... permissions) {
        // An empty list counts as granted, since the loop never returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * True when every permission is granted; otherwise asks for them with the request code and
     * returns false.
     */
    public static boolean CheckPermission(Context context, String permission, int requestCode) {
        return CheckPermission(context, new String[]{permission}, requestCode);
    }

    public static boolean CheckPermission(Context context, String[] permissions, int requestCode) {
        if (hasPermission(context, permissions))
            return true;
        // A context that is not an activity cannot ask, so nothing is requested and the caller
        // still gets false.
        if (context instanceof Activity)
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        return false;
    }
}
