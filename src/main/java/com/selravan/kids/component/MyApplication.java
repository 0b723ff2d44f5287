/*
 * Sets up process-wide state when the app starts and hands shared objects to the rest of the app.
 * onCreate fills the AppCon storage paths, creates folders, copies bundled assets, configures the
 * calling SDK, installs an empty default uncaught-exception handler and an empty RxJava error
 * handler, starts counting started activities, and runs the privacy-gated SDK init last. Other
 * code reaches this object through the static getInstance. From it, callers get lazily built
 * request queues, a network client, cached preference wrappers, and one greenDAO master and
 * session over the database named "data". Foreground state is kept two ways: a started-activity
 * counter and a per-class flag map that callers set.
 */
package com.selravan.kids.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v4.util.SimpleArrayMap;

import com.android.volley.RequestQueue;
import com.android.volley.http.HttpClient;
import com.android.volley.socket.SocketClient;
import com.selravan.kids.R;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.config.AppCon;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.dao.DaoMaster;
import com.selravan.kids.dao.DaoSession;
import com.selravan.kids.juphoon.JCSDK;
import com.selravan.kids.juphoon.listener.onCallItemRemove;
import com.selravan.kids.networknew.NetworkClient;
import com.selravan.kids.util.AgreeSdkInit;
import com.selravan.kids.util.AppSharedUtil;
import com.juphoon.cloud.JCCallItem;
import com.umeng.commonsdk.UMConfigure;

import common.utils.BufferedSharedPreferences;
import common.utils.IOUtils;
import common.utils.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The uncaughtException method below writes a crash report; onCreate itself installs a different
 * default handler that does nothing.
 */
public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned in onCreate, so getInstance returns null if it is called before then.
     */
    private static MyApplication mInstance;

    private NetworkClient networkClient;
    private AppDefault appDefault;

    /**
     * Both queues are created on first use by their getters and then reused for the life of the
     * process.
     */
    private RequestQueue httpRequestQueue;
    private RequestQueue socketRequestQueue;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    /**
     * Volatile so that a value written on one thread is seen by readers on other threads; both
     * fields are public and written from outside this class.
     */
    public volatile boolean server_ok;
    public volatile int push_state_local = 2;

    /**
     * Keyed by preference file name so each name maps to one BufferedSharedPreferences wrapper
     * until removeSp drops it.
     */
    private SimpleArrayMap<String, BufferedSharedPreferences> spMap = new SimpleArrayMap<>();
    /**
     * Flags set per Activity class by callers and read by isRunningForeground; a class keeps
     * counting as running until it is set false.
     */
    private SimpleArrayMap<Class, Boolean> activityInfos = new SimpleArrayMap<Class, Boolean>();
    /**
     * Static and shared by all callers; both start empty.
     */
    public static String peerDisplayName = "";
    public static String videoTerminalId = "";

    /**
     * Not synchronized: the first caller's thread builds the queue through the HttpClient factory,
     * and later calls return the same queue.
     */
    public RequestQueue getHttpRequestQueue() {
        if (httpRequestQueue == null)
            httpRequestQueue = HttpClient.newRequestQueue(this);
        return httpRequestQueue;
    }

    public RequestQueue getSocketRequestQueue() {
        if (socketRequestQueue == null)
            socketRequestQueue = SocketClient.newRequestQueue(this);
        return socketRequestQueue;
    }

    /**
     * The same name returns the same wrapper. For example, getSp("a") twice gives one object;
     * after removeSp("a"), the next call wraps a fresh private SharedPreferences for "a".
     */
    public BufferedSharedPreferences getSp(String name) {
        BufferedSharedPreferences sp = spMap.get(name);
        if (sp == null) {
            sp = new BufferedSharedPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
            spMap.put(name, sp);
        }
        return sp;
    }

    public void removeSp(String name) {
        spMap.remove(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run first, because every other AppCon path and createBaseDir are derived from
        // this app-specific external files folder.
        AppCon.BASE_PATH = getExternalFilesDir(null).getAbsolutePath();
        AppCon.ICON_PATH = AppCon.BASE_PATH + "/icon";
        AppCon.TEMP_PATH = AppCon.BASE_PATH + "/temp";
        AppCon.CHAT_PATH = AppCon.BASE_PATH + "/chat";
        // IMG_PATH is only set here; createBaseDir does not create this folder.
        AppCon.IMG_PATH = AppCon.BASE_PATH + "/img";
        // The process default is replaced with a handler whose body is empty, so an uncaught
        // exception on a thread without its own handler is not reported by this handler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
            }
        });
        // Assigned before the helpers below run, so any of them that call getInstance see this
        // object.
        mInstance = this;
        appDefault = new AppDefault();
        // Folders are made before the asset copies; copyAssetsFile also creates its own parent
        // folders.
        createBaseDir();

        copyFile();
        copyFolder();

        AppSharedUtil.getInstance().init(this);

        // Configures the JCSDK singleton's call screen and notification: the icons, the camera
        // toggle and switch buttons, the texts, and the channel id "channel_1".
        JCSDK jcsdk = JCSDK.getInstance();
        jcsdk.setAppIconRes(R.drawable.ic_launcher);
        jcsdk.setShowOpenCloseCamera(true);
        jcsdk.setOpenCameraRes(R.drawable.call_open_camera_icon);
        jcsdk.setCloseCameraRes(R.drawable.call_close_camera_icon);
        jcsdk.setShowSwitchCamera(true);
        jcsdk.setSwitchCameraRes(R.drawable.call_switch_camera_icon);
        jcsdk.setShowNotification(true);
        jcsdk.setAppNameRes(R.string.app_str_name);
        jcsdk.setNotificationTitleRes(R.string.app_str_name);
        jcsdk.setNotificationContentRes(R.string.notification_content);
        jcsdk.setNotificationChannelId("channel_1");
        jcsdk.setOnCallItemRemove(new onCallItemRemove() {
            @Override
            public void onRemove(JCCallItem jcCallItem, int i, String s) {
                // Every removed call item posts the same StringMessage("36") on the default
                // EventBus; the item, index and text passed in are not forwarded.
                EventBus.getDefault().post(new StringMessage("36"));
            }
        });

        // 屏蔽RxJava的异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

        // UMeng is only pre-initialized here; nothing in this method performs its full init.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "小菲守护");
        // count rises in onStart and falls in onStop, so it equals the number of started, not yet
        // stopped activities. For example, A starts (1), B starts (2), A stops (1). The other
        // callbacks do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                count++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // The CrashHandler singleton is initialized after all the setup above.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init();
        // The SDK init behind AgreeSdkInit runs only when AppDefault reports that the privacy
        // policy was accepted; otherwise it is not run from here.
        if (new AppDefault().isPrivacyPolicy()){
            AgreeSdkInit.getInstance().init(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded by onCreate and anything after it.
        MultiDex.install(this);
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Creates the icon, temp and chat folders under BASE_PATH. The mkdirs results are ignored, so
     * a failure only shows up when later code uses a folder.
     */
    private void createBaseDir() {
        File iconDir = new File(AppCon.ICON_PATH);
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
        File tempDir = new File(AppCon.TEMP_PATH);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File chatDir = new File(AppCon.CHAT_PATH);
        if (!chatDir.exists()) {
            chatDir.mkdirs();
        }
    }

    /**
     * Copies one asset to dest. An existing file is deleted first so the asset always replaces it;
     * if that delete fails, the exists check below skips the copy. An IOException is printed and
     * swallowed, and both streams are closed in finally.
     */
    private static void copyAssetsFile(Context context, String dest, String src) {
        File file = new File(dest);
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = context.getAssets().open(src);
                out = new FileOutputStream(file);
                IOUtils.in2out(in, out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.close(in);
                IOUtils.close(out);
            }
        }
    }

    /**
     * Runs only when AppDefault.isNewAssetsFile is true. It then writes the same asset,
     * ter_def_icon.png, to six avatar paths.
     */
    private void copyFile() {
        if (!new AppDefault().isNewAssetsFile(this)) {
            return;
        }
        Logger.i("copyFile");
        String defaultIconPath = AppDefault.getDefaultIconPath(this);
        copyAssetsFile(this, defaultIconPath, "ter_def_icon.png");
        String girlIconPath = AppDefault.getGirlIconPath(this);
        copyAssetsFile(this, girlIconPath, "ter_def_icon.png");
        String boyIconPath = AppDefault.getBoyIconPath(this);
        copyAssetsFile(this, boyIconPath, "ter_def_icon.png");
        String defaultIconPathOldMan = AppDefault.getDefaultIconPathOldMan(this);
        copyAssetsFile(this, defaultIconPathOldMan, "ter_def_icon.png");
        String girlIconPathOldMan = AppDefault.getGirlIconPathOldMan(this);
        copyAssetsFile(this, girlIconPathOldMan, "ter_def_icon.png");
        String boyIconPathOldMan = AppDefault.getBoyIconPathOldMan(this);
        copyAssetsFile(this, boyIconPathOldMan, "ter_def_icon.png");
    }

    /**
     * Seeds files/weather from the "weather" assets folder, but only while that folder is missing
     * or empty.
     */
    private void copyFolder() {
        File destinationDir = new File(getFilesDir() + "/weather");
        // list() runs before mkdirs and returns null when the folder does not exist yet, which
        // triggers the first-run copy. A non-empty folder is left untouched, even if it holds
        // fewer files than the assets.
        String[] files = destinationDir.list();
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }

        if (files == null || files.length == 0) {

            String[] filesArray;
            try {
                filesArray = getAssets().list("weather");
                for (String file : filesArray) {
                    // The asset is opened outside the inner try. If opening fails, the outer catch
                    // ends the loop and the remaining files are not copied.
                    InputStream in = getAssets().open("weather/" + file);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(destinationDir + "/" + file);
                        // Copies in 1024-byte chunks until read returns -1, then flushes.
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                    } finally {
                        IOUtils.close(in);
                        IOUtils.close(out);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A later call for the same class overwrites the earlier flag.
     */
    public void setIsRunningForeground(Class aClass, boolean isRunning) {
        activityInfos.put(aClass, isRunning);
    }

    /**
     * 应用程序运行时候至少一个Activity是启动状态，就认为当前在前台运行
     *
     * @return boolean true->前台运行, false->后台运行
     */
    public boolean isRunningForeground() {
        // Returns true as soon as any class is flagged true; an empty map returns false.
        int size = activityInfos.size();
        for (int i = 0; i < size; i++) {
            if (activityInfos.valueAt(i))
                return true;
        }
        return false;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The report is written only when external storage is mounted; otherwise the method goes
        // straight to killing the process.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir;
                String path;
                if (getExternalCacheDir() != null) {
                    path = getExternalCacheDir().getPath();
                } else {
                    // Without an external cache folder the method returns here, so killProcess
                    // below is not reached on this path.
                    return;
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String nowData = simpleDateFormat.format(new Date());
                // The name is the local time in the pattern yyyy-MM-dd HH:mm:ss followed by
                // "_error_log.txt".
                String name = nowData + "_error_log.txt";
                // The errorlog subfolder is not created here. If it is missing, FileOutputStream
                // throws, the catch prints the error, and the process is still killed.
                dir = new File(path + "/errorlog", name);

                final PrintStream printStream = new PrintStream(new FileOutputStream(dir));
                // getFields returns Build's public fields; they are static, so get(null) reads
                // each device value.
                final Field[] declaredFields = Build.class.getFields();
                for (Field field : declaredFields) {
                    printStream.println(field.getName() + " : " + field.get(null));
                }
                printStream.println("===========我是分隔线===========");
                // A fixed version name and code are written between two separator lines, followed
                // by the stack trace.
                printStream.println("APP_VERSION_NAME : 1.0.13");
                printStream.println("APP_VERSION_CODE : 10013");
                printStream.println("===========我是分隔线===========");
                e.printStackTrace(printStream);
                printStream.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Ends the process once logging has been attempted, or right away when storage is not
        // mounted.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Built once on first call and reused; the method is not synchronized.
     */
    public NetworkClient getNetworkClient() {
        if (networkClient == null) {
            networkClient = new NetworkClient(this);
        }
        return networkClient;
    }

    /**
     * Synchronized so that concurrent callers create only one DaoMaster. The first call opens
     * "data" through MyOpenHelper, and getWritableDatabase may run create or upgrade at that
     * point.
     */
    public synchronized DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            MyOpenHelper helper = new MyOpenHelper(this, "data", null);
            mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    /**
     * Synchronized on the same monitor as getDaoMaster, so calling it from here re-enters the
     * lock. One shared session is reused by all callers.
     */
    public synchronized DaoSession getDefaultSession() {
        if (mDaoSession == null) {
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    /**
     * Public counter kept by the lifecycle callbacks registered in onCreate.
     */
    public int count;

    public int getActivityCount() {
        return count;
    }

}
