/*
 * Keeps a single process-wide list of activities in the order they were added. Callers add an
 * activity when it is created and remove it when it goes away.
 */
package cn.brinobex.product.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, in the order they were created.
 */
public class ProductActivityUtil {

    private static final ProductActivityUtil INSTANCE = new ProductActivityUtil();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ProductActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first match, and does nothing if the activity is absent.
        activities.remove(activity);
    }
}
