/*
 * Runs background work on one cached thread pool, reachable both as a plain executor and as an
 * RxJava scheduler, and checks whether the device has a connected network.
 */
package common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class NetUtil {

    /**
     * A cached pool creates threads as tasks arrive and reuses idle ones, with no upper bound on
     * their number.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Runs work on the same threads as {@link #execute(Runnable)}.
     */
    public static final Scheduler scheduler = Schedulers.from(executor);

    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        // No active network gives null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
