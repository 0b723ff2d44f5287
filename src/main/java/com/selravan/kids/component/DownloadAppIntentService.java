/*
 * Downloads an installer package from the url extra into AppCon.TEMP_PATH, shows progress in a
 * notification, then opens the package installer and points the notification's tap action at the
 * same installer intent. onHandleIntent drives the flow. showUpdateNotification creates the
 * manager and notification fields that changeNotificationProgress and addPendingIntent then reuse,
 * so it must run first. All three post under notification id 8899, so they update the same
 * notification.
 */
package com.selravan.kids.component;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.selravan.kids.R;
import com.selravan.kids.config.AppCon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAppIntentService extends IntentService {
    /**
     * Both fields are set by showUpdateNotification and stay null until then.
     */
    private NotificationManager manager;
    private Notification updateAppNotification;

    public DownloadAppIntentService() {
        super("DownloadAppIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String downloadUrl = intent.getStringExtra("url");
        showUpdateNotification();

        HttpURLConnection connection = null;
        try {
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            // Only an HTTP 200 response is saved; any other code ends the method without writing a
            // file.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Keeps the last path segment together with its leading slash; for example, a url
                // ending in /files/kids.apk gives TEMP_PATH + "/kids.apk".
                String filePath = AppCon.TEMP_PATH + downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                InputStream is = connection.getInputStream();
                try {
                    FileOutputStream fos = new FileOutputStream(filePath);
                    try {
                        byte[] bytes = new byte[1024 * 4];
                        int len, value = 0, count = 0;
                        // Held as a float so the ratio below is a fraction of the whole rather
                        // than an integer division.
                        float contentLength = connection.getContentLength();
                        while ((len = is.read(bytes)) != -1) {
                            fos.write(bytes, 0, len);
                            value += len;
                            // 每读200次更新一次通知进度
                            if (++count % 200 == 0) {
                                changeNotificationProgress((float) value / contentLength);
                            }
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }

                // 100f is the value changeNotificationProgress compares against, so this call
                // switches the text to the install prompt.
                changeNotificationProgress(100f);
                postResult(filePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the progress notification when connecting, reading or writing fails.
            manager.cancel(8899);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Both branches build a view intent for an Android package. From API 24, file URIs can't be
     * handed to other apps, so FileProvider supplies a content URI with a read grant; older
     * versions use the file URI directly. NEW_TASK is needed because the activity is started from
     * a service.
     */
    private void postResult(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), "com.sangfei.fiona.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The notification gets the intent before the installer opens, so tapping the notification
        // later reopens the installer.
        addPendingIntent(intent);
        startActivity(intent);
    }

    private void showUpdateNotification() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_progress);
        updateAppNotification = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContent(rv)
                .setTicker(getString(R.string.downloading))
                .setSmallIcon(R.drawable.ic_launcher).build();

        manager.notify(8899, updateAppNotification);
    }

    private void changeNotificationProgress(float progress) {
        // progress is a fraction; for example, 0.5 gives 50 on a bar whose maximum is 100.
        int value = (int) (100 * progress);
        updateAppNotification.contentView.setProgressBar(R.id.notification_progress, 100, value, false);
        if (progress == 100f)
            updateAppNotification.contentView.setTextViewText(R.id.notification_tv, getString(R.string.click_to_setup));
        else
            updateAppNotification.contentView.setTextViewText(R.id.notification_tv, getString(R.string.downloading_progress) + value + "%");

        manager.notify(8899, updateAppNotification);
    }

    private void addPendingIntent(Intent intent) {
        // FLAG_UPDATE_CURRENT makes an existing pending intent with request code 0 take this
        // intent's contents, so the newest file is used.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        updateAppNotification.contentIntent = pi;
        manager.notify(8899, updateAppNotification);
    }
}
