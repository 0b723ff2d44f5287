/*
 * Reads per-user, per-device notice rows from the app's content provider, turns them into beans
 * for the message list, and sums unread counts for badges. Every query is filtered by userid and
 * terminalid except the one on the ad table, and each method closes its cursor after its loop.
 * Some reads also write: kicked-user rows are deleted once read, and duplicate pending follow
 * requests are deleted while they are listed. The unread totals add up the isread = 0 counts of
 * each notice table plus chat counts.
 */
package com.selravan.kids.component;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.selravan.kids.R;
import com.selravan.kids.bean.CustomData;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.logic.DbManager;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.network.socket.response.UserReadResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DBUtils {
    /**
     * Read-once: returns every kick record for the user and device, then deletes those same rows,
     * so a second call with the same ids returns an empty list until new rows arrive. The delete
     * runs even when the query returns null.
     */
    public static List<UserReadResult.KickUser> getKickUserData(ContentResolver contentResolver, String userid, String terminalid) {
        List<UserReadResult.KickUser> list = new ArrayList<>();

        Cursor cursor = contentResolver.query(MyContentProvider.KICKUSER_URI, new String[]{"imei", "time"},
                "userid = ? and terminalid = ?", new String[]{userid, terminalid}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserReadResult.KickUser kickUser = new UserReadResult.KickUser();
                kickUser.imei = cursor.getString(0);
                kickUser.time = cursor.getString(1);
                list.add(kickUser);
            }
            cursor.close();
        }

        contentResolver.delete(MyContentProvider.KICKUSER_URI, "userid = ? and terminalid = ?",
                new String[]{userid, terminalid});
        return list;
    }

    /**
     * Lists all follow-request rows for the device, newest _id first, as type-2 items. The isauth
     * column becomes status and chooses the message text: 0 is a pending request, 1 accepted, 2
     * rejected and 3 already following, each built from the phone column and the nickname.
     */
    public static List<CustomData> getAuthPhoneData(ContentResolver contentResolver, String userid, String terminalid, String nickname) {
        Cursor cursor = contentResolver.query(MyContentProvider.AUTHPHONE_URI,
                new String[]{"_id", "isread", "isauth", "imei", "time", "logid", "phone", "date"},
                "terminalid = ? and userid = ?", new String[]{terminalid, userid}, "_id desc");
        List<CustomData> customDataList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomData customData = new CustomData();
                customData.type = 2;
                customData._id = cursor.getString(0);
                customData.status = cursor.getInt(2);
                customData.imei = cursor.getString(3);
                customData.phone = cursor.getString(6);

                // A status outside 0 to 3 leaves content unset on the item, but the item is still
                // added.
                switch (customData.status) {
                    case 0:
                        customData.content = cursor.getString(6) + "申请关注" + nickname;
                        break;
                    case 1:
                        customData.content = "您已同意" + cursor.getString(6) + "关注" + nickname;
                        break;
                    case 2:
                        customData.content = "您已拒绝" + cursor.getString(6) + "关注" + nickname;
                        break;
                    case 3:
                        customData.content = cursor.getString(6) + "已关注" + nickname;
                        break;
                }
                customData.isread = cursor.getInt(1);
                customData.time = cursor.getString(4);
                customData.date = cursor.getLong(7);
                customData.logid = cursor.getString(5);
                customDataList.add(customData);
            }
            cursor.close();
        }

        return customDataList;
    }

    /**
     * Same query limited to pending requests (isauth = 0), returning one item for each imei and
     * phone pair.
     */
    public static List<CustomData> getAuthPhoneData2(ContentResolver contentResolver, String userid, String terminalid, String nickname) {
        Cursor cursor = contentResolver.query(MyContentProvider.AUTHPHONE_URI,
                new String[]{"_id", "isread", "isauth", "imei", "time", "logid", "phone", "date"},
                "terminalid = ? and userid = ? and isauth = 0", new String[]{terminalid, userid}, "_id desc");
        List<CustomData> customDataList = new ArrayList<>();
        if (cursor != null) {

            // 同一imei和手机号只保留最新一条，重复的从数据库删除
            Set<String> set = new HashSet<>();
            while (cursor.moveToNext()) {
                CustomData customData = new CustomData();
                customData.type = 2;
                customData._id = cursor.getString(0);
                customData.status = cursor.getInt(2);
                customData.imei = cursor.getString(3);
                customData.phone = cursor.getString(6);

                // Rows come newest first, so the first row seen for a key is kept and each older
                // row with the same key is deleted from the provider. For example, rows with _id 9
                // and 4 for the same imei and phone keep 9 and delete 4.
                if (!set.add(customData.imei + customData.phone))
                    contentResolver.delete(MyContentProvider.AUTHPHONE_URI, "_id = ?", new String[]{customData._id});
                else {
                    customData.content = cursor.getString(6) + "申请关注" + nickname;
                    customData.isread = cursor.getInt(1);
                    customData.time = cursor.getString(4);
                    customData.date = cursor.getLong(7);
                    customData.logid = cursor.getString(5);
                    customDataList.add(customData);
                }
            }
            cursor.close();
        }
        return customDataList;
    }

    /**
     * Same as the overload above, except the text between the phone and the nickname comes from a
     * string resource, so it follows the app's locale.
     */
    public static List<CustomData> getAuthPhoneData2(ContentResolver contentResolver, Resources res, String userid, String terminalid, String nickname) {
        Cursor cursor = contentResolver.query(MyContentProvider.AUTHPHONE_URI,
                new String[]{"_id", "isread", "isauth", "imei", "time", "logid", "phone", "date"},
                "terminalid = ? and userid = ? and isauth = 0", new String[]{terminalid, userid}, "_id desc");
        List<CustomData> customDataList = new ArrayList<>();
        if (cursor != null) {

            // 同一imei和手机号只保留最新一条，重复的从数据库删除
            Set<String> set = new HashSet<>();
            while (cursor.moveToNext()) {
                CustomData customData = new CustomData();
                customData.type = 2;
                customData._id = cursor.getString(0);
                customData.status = cursor.getInt(2);
                customData.imei = cursor.getString(3);
                customData.phone = cursor.getString(6);

                if (!set.add(customData.imei + customData.phone))
                    contentResolver.delete(MyContentProvider.AUTHPHONE_URI, "_id = ?", new String[]{customData._id});
                else {
                    customData.content = cursor.getString(6) + res.getString(R.string.main_apply_content_1) + nickname;
                    customData.isread = cursor.getInt(1);
                    customData.time = cursor.getString(4);
                    customData.date = cursor.getLong(7);
                    customData.logid = cursor.getString(5);
                    customDataList.add(customData);
                }
            }
            cursor.close();
        }
        return customDataList;
    }

    /**
     * Returns an empty list at once, without querying, when either id is null. Each row becomes a
     * type-9 item whose text names the device from userterminalname, and the two coordinate
     * columns are read as ints. No sort order is given, so rows come in the provider's default
     * order.
     */
    public static List<CustomData> getDetachNoticeData(ContentResolver contentResolver, String userid, String terminalid) {
        List<CustomData> customDataList = new ArrayList<>();
        if (userid == null || terminalid == null)
            return customDataList;

        Cursor cursor = contentResolver.query(MyContentProvider.DETACH_NOTICE_URI,
                new String[]{"_id", "isread", "userterminalname", "isdetached", "time", "date", "origilng", "origilat"},
                "terminalid = ? and userid = ?", new String[]{terminalid, userid}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomData customData = new CustomData();
                customData.type = 9;
                customData._id = cursor.getString(0);
                customData.isread = cursor.getInt(1);
                customData.content = cursor.getString(2) + "的手表已被摘下，请及时关注，点击查看手表摘下的位置";
                customData.time = cursor.getString(4);
                customData.date = cursor.getLong(5);
                customData.origilng = cursor.getInt(6);
                customData.origilat = cursor.getInt(7);
                customDataList.add(customData);
            }
            cursor.close();
        }
        return customDataList;
    }

    /**
     * Counts unread (isread = 0) rows in the table at uri for the user and device by taking the
     * cursor's row count, and returns 0 if the query returns null. Any table passed in must have
     * terminalid, userid and isread columns.
     */
    public static int getMsgCount(Context context, String userid, String terminalid, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, new String[]{"_id"}, "terminalid = ? and userid = ? and isread = 0", new String[]{terminalid, userid}, null);
        int i = 0;
        if (cursor != null) {
            i = cursor.getCount();
            cursor.close();
        }

        return i;
    }

    /**
     * Unread count over the whole table with no user or device filter, so the same ad count is
     * added to the total for every device.
     */
    public static int getADMsgCount(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, "isread = 0", null, null);
        int i = 0;
        if (cursor != null) {
            i = cursor.getCount();
            cursor.close();
        }

        return i;
    }

    /**
     * Fills the device's badge fields in place. msgCount is the unread total of eight notice
     * tables plus unread ads, and chatCount is unread private chat plus unread group messages. It
     * uses the userid stored in AppDefault, not one passed in. For example, 2 unread auth-phone
     * rows, 1 SOS row and 3 ads give msgCount 6.
     */
    public static void queryMsgCount(Context context, TerminallistResult.Terminal terminal) {
        AppDefault appDefault = new AppDefault();
        String userid = appDefault.getUserid();
        String terminalid = terminal.terminalid;
        terminal.msgCount = getMsgCount(context, userid, terminalid, MyContentProvider.AUTHPASS_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.AUTHPHONE_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.OWNERCHANGE_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.ISCHAGER_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.ISLOWBAT_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.PUSHFENCING_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.SOSMSG_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.DETACH_NOTICE_URI)
                + getADMsgCount(context, MyContentProvider.ADVERTISING_URI);

        terminal.chatCount = ChatUtil.getUnreadMsgCount(context, userid, terminalid)
                + DbManager.queryGroupUnReadMessageCount(terminal.terminalid);
    }

    /**
     * Returns one combined total: the same notice and ad counts as the overload above plus unread
     * private chat, but without the group chat count.
     */
    public static int queryMsgCount(Context context, String terminalid) {
        AppDefault appDefault = new AppDefault();
        String userid = appDefault.getUserid();
        return getMsgCount(context, userid, terminalid, MyContentProvider.AUTHPASS_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.AUTHPHONE_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.OWNERCHANGE_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.ISCHAGER_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.ISLOWBAT_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.PUSHFENCING_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.SOSMSG_URI)
                + getMsgCount(context, userid, terminalid, MyContentProvider.DETACH_NOTICE_URI)
                + getADMsgCount(context, MyContentProvider.ADVERTISING_URI)
                + ChatUtil.getUnreadMsgCount(context, userid, terminalid);
    }
}
