/*
 * Posts Android status-bar notifications in two forms: a group chat alert that opens the splash
 * screen, and a payload notification that opens the main activity with a JSON string attached as
 * an extra. On Android O and later, both methods create the channel "channel_1" before building.
 * The static counters below are shared by every call in the process. They decide which
 * notification and request ids are used, so repeated calls replace or add to tray entries
 * depending on their order.
 */
package com.selravan.kids.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.activities.MainActivity_;
import com.selravan.kids.activities.SplashActivity_;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.AppDefault;

import common.utils.Logger;

import org.json.JSONObject;

public class NotificationUtil {
	/**
	 * 自增长 防止重复
	 */
	private static int NOTIFY_ID = 1;
	/**
	 * Group chat id counter, starting at 10000. Each post cancels id - 1 and posts at the current
	 * id, then increments it, so only the newest group chat entry stays: the first call cancels
	 * 9999 and posts 10000, and the next cancels 10000 and posts 10001.
	 */
	private static int groupChatNotifiId = 10000;

	/**
	 * 小组聊天消息 通知栏显示
	 * 
	 * @param context
	 */
	public static void showGroupChat(Context context, String msg) {
		// Nothing is shown when the app is in the foreground, when there is no context, or when
		// the message is empty.
		if (AppUtil.isRunningForeground(context) || context == null
				|| ProductUtil.isNull(msg)) {
			return;
		}
		String title = context.getResources().getString(R.string.app_str_name);
		Bitmap l = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		String ticker = context.getString(R.string.new_message);
		Intent intent = new Intent(context, SplashActivity_.class);

		// The request code follows the counter (11000 on the first call), so each post gets its
		// own PendingIntent.
		PendingIntent pl = PendingIntent.getActivity(context,
				groupChatNotifiId + 1000, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder nb;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(
					"channel_1", title, NotificationManager.IMPORTANCE_HIGH);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(notificationChannel);
			}
			nb = new Notification.Builder(context, "channel_1");
		} else {
			nb = new Notification.Builder(context);
		}
		AppDefault appDefault = new AppDefault();
		String selection = appDefault.getNotifycationPref();
		nb.setContentTitle(context.getString(R.string.app_str_name))
				.setContentText(msg)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher)
				.setLargeIcon(l)
				.setContentIntent(pl);

		// The builder is filled a second time here with the same fields plus the ticker, and
		// build() produces the notification that is posted.
		Notification n = nb.setContentTitle(title).setContentText(msg)
				.setTicker(ticker).setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(l)
				.setContentIntent(pl).build();

		notificationManager.cancel(NotificationUtil.groupChatNotifiId - 1);
		notificationManager.notify(NotificationUtil.groupChatNotifiId, n);
		NotificationUtil.groupChatNotifiId++;
	}

	/**
	 * Uses the application instance instead of a caller context. With once set, request code 0 and
	 * notification id 100 are reused, so each new once notification replaces the previous one;
	 * otherwise rotating ids keep several entries in the tray.
	 */
	public static void showNotification(String ticker, int smallIcon,
										String title, String msg, JSONObject paramjson, boolean once) {
		if (paramjson == null) {
			return;
		}
		MyApplication app = MyApplication.getInstance();
		NotificationManager notificationManager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String paramjsonstr = paramjson.toString();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(app, MainActivity_.class);
		intent.putExtra("appNotification", true);
		// The payload travels as its JSON text, because the intent extra is a string.
		intent.putExtra("paramjson", paramjsonstr);

		Logger.i("弹出通知栏");
		PendingIntent pl = null;
		// The non-once request code is NOTIFY_ID before it is incremented, while the posted id is
		// the value after: with NOTIFY_ID 5, the PendingIntent uses 5 and the notification is
		// posted as 6.
		if (once) {
			pl = PendingIntent.getActivity(app, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pl = PendingIntent.getActivity(app, NOTIFY_ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		Notification.Builder nb;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(
					"channel_1", "透传消息", NotificationManager.IMPORTANCE_HIGH);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(notificationChannel);
			}
			nb = new Notification.Builder(app, "channel_1");
		} else {
			nb = new Notification.Builder(app);
		}
		String title_str;
		// A null or empty title falls back to the app name.
		if (TextUtils.isEmpty(title)) {
			title_str = app.getString(R.string.app_str_name);
		} else {
			title_str = title;
		}
		AppDefault appDefault = new AppDefault();
		String notifycationPref = appDefault.getNotifycationPref();
		nb.setContentTitle(title_str).setContentText(msg).setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pl);

		Notification n;

		// "1": ring, "2": vibrate, "3": ring and vibrate
		switch (notifycationPref) {
			case "2":
				// DEFAULT_VIBRATE plus an explicit pattern of alternating 1000 ms waits and
				// buzzes.
				n = nb.setDefaults(Notification.DEFAULT_VIBRATE)
						.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
						.build();
				break;
			case "1":
				n = nb.build();
				// The ringtone URI is set on the built Notification object, not through the
				// builder.
				n.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				break;
			case "3":
				n = nb.setDefaults(Notification.DEFAULT_VIBRATE)
						.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
						.build();
				n.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				break;
			default:
				n = nb.build();
				break;
		}

		if (once) {
			// Id 100 lies outside the rotating range, so a once notification never replaces a
			// rotating one.
			notificationManager.notify(100, n);
		} else {
			// Ids run 2, 3 … 99 and then wrap to 1, so at most 99 of these stay in the tray.
			NOTIFY_ID++;
			if (NOTIFY_ID >= 100) {
				NOTIFY_ID = 1;
			}
			notificationManager.notify(NOTIFY_ID, n);
		}
	}
}
