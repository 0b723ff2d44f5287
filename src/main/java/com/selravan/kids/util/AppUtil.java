package com.selravan.kids.util;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.network.socket.response.LocusResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.ImageUtils;

import common.utils.PermissionUtils;
import common.utils.PlatformUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtil {

    private static final String BIRTHDAY = "yyyy-MM-dd";

    public static boolean isRunningForeground(Context context) {
        return PlatformUtil.isRunningForeground(context);
    }

    /**
     * True while the screen is resumed.
     */
    public static boolean isForeground(LifecycleOwner screen) {
        return screen.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * Asks for the microphone and storage that chat needs, where they are not granted yet.
     */
    public static void checkChatPermission(Activity activity) {
        PermissionUtils.CheckPermission(activity, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /**
     * The work mode is "<mode>@<value>"; mode 0 means the watch reports only when asked.
     */
    public static boolean isAudoLocationMode(String workmode) {
        return TextUtils.isEmpty(workmode) || !"0".equals(workmode.split("@")[0]);
    }

    /**
     * The point before (next false) or after (next true) the one at index, or null past either
     * end.
     */
    public static LocusResult.Data getLocusResult(List<LocusResult.Data> data, int index, boolean next) {
        int i = next ? index + 1 : index - 1;
        if (index < 0 || i < 0 || i >= data.size())
            return null;
        return data.get(i);
    }

    public static Bitmap changeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The user's name in group chat: the nickname of the user's info, else the display name, else
     * the account name.
     */
    public static String getUserName(AppDefault appDefault, UserDefault userDefault) {
        if (userDefault.getInfo() != null && !TextUtils.isEmpty(userDefault.getInfo().name))
            return userDefault.getInfo().name;
        if (!TextUtils.isEmpty(appDefault.getDisplayUsername()))
            return appDefault.getDisplayUsername();
        return appDefault.getUsername();
    }

    /**
     * The user's own icon: the WeChat head after a WeChat login, else the uploaded icon, else
     * the default.
     */
    public static Uri getUserIcon(AppDefault appDefault, UserDefault userDefault, TerminallistResult.Terminal terminal) {
        if (appDefault.getLoginByWX() && !TextUtils.isEmpty(appDefault.getWXUserHeadUrl()))
            return Uri.parse(appDefault.getWXUserHeadUrl());
        if (!TextUtils.isEmpty(userDefault.getIconUrl()))
            return Uri.parse(userDefault.getIconUrl());
        return ImageUtils.getUserDefIcon();
    }

    /**
     * month is 1-12.
     */
    public static String getWatchBirthdayStr(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return new SimpleDateFormat(BIRTHDAY, Locale.getDefault()).format(c.getTime());
    }

    /**
     * The birthday as milliseconds, or now when it can't be read.
     */
    public static long getWatchBirthdayLong(String birthday) {
        try {
            return new SimpleDateFormat(BIRTHDAY, Locale.getDefault()).parse(birthday).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    public static String getPhoneStr(String phone) {
        return phone == null ? "" : phone;
    }

    public static boolean isTouchPointInView(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    /**
     * "HH:mm" for today, "MM-dd HH:mm" for earlier this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getChatTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR))
            pattern = "yyyy-MM-dd HH:mm";
        else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR))
            pattern = "MM-dd HH:mm";
        else
            pattern = "HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
