/*
 * Keeps the watch chat's messages in the local "chat" table, reads the notice and ad tables
 * through the content provider, and moves voice and image files over the network client. Rows are
 * added by saveMsg through the provider, then changed in place by _id. queryMsg, query and the
 * notice getters turn rows into beans, and setTime fills each bean's display time from parseTime.
 * getVoice and sendVoice run on NetworkClient.ioExecutor and use the shared busy set so only one
 * transfer per message _id runs at a time. Neither transfer writes the table; each posts the
 * changed ChatMsg to a Handler, and updateMsg2 (fetch) and updateMsg (send) store exactly the
 * fields those transfers change.
 */
package com.selravan.kids.mvp.chat;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;

import com.selravan.kids.R;
import com.selravan.kids.bean.ADMessage;
import com.selravan.kids.bean.ChatMsg;
import com.selravan.kids.bean.CustomData;
import com.selravan.kids.component.DBUtils;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.component.MyContentProvider;
import com.selravan.kids.component.MySqlitOpenHelper;
import com.selravan.kids.config.AppCon;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.logic.LoadChatResource;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.networknew.NetworkClient;
import com.selravan.kids.util.TimeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The watch chat's local store (the "chat" table and the notice tables) and its file transfers.
 * A received message is stored with from = terminalid, to = userid; the user's own with
 * from = userid + "@@", to = terminalid. Status 0 busy, 1 failed, 2 done.
 */
public class ChatUtil {
    /**
     * Handler message whats, with the ChatMsg as obj: a sent message, a fetched one.
     */
    public static final int MSG_SENT = 201;
    public static final int MSG_LOADED = 202;
    /**
     * File-channel command that carries a voice message to the watch.
     */
    public static final byte CMD_SEND_TO_WATCH = 5;
    /**
     * Shared by parseTime and setTime, so stored text times and displayed times use the same
     * second-precision pattern in the default time zone.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds the ids of messages with a transfer in flight; add returns false for an id already
     * present, which is how getVoice and sendVoice drop a second request for the same message. It
     * is synchronized because the caller's thread adds ids and ioExecutor threads remove them.
     */
    private static final Set<String> busy = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Each direct table access goes through the helper singleton's writable database; no method
     * here closes it.
     */
    private static SQLiteDatabase db(Context context) {
        return MySqlitOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Matches both directions of one conversation, (fromid = a and toid = b) or (fromid = b and
     * toid = a); callers pass the arguments as {userid, tid, tid, userid}.
     */
    private static final String PAIR = "(fromid = ? and toid = ?) or (fromid = ? and toid = ?)";

    public static void clear(String userid, String tid, Context context) {
        // Deletes the whole conversation's rows but, unlike deleteMsg, leaves their local files on
        // disk.
        db(context).delete("chat", PAIR, new String[]{userid, tid, tid, userid});
    }

    public static void saveMsg(ChatMsg msg, ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put("fromid", msg.from);
        values.put("toid", msg.to);
        values.put("time", String.valueOf(msg.time));
        values.put("content", msg.content);
        values.put("status", msg.status);
        values.put("isread", msg.isread);
        values.put("duration", msg.duration);
        values.put("type", msg.type);
        // Inserts through the provider at CHAT_URI rather than through db(). The time is stored as
        // decimal text, which is the first form parseTime accepts. The row id that insert returns
        // is not kept, so msg._id is left as it was.
        resolver.insert(MyContentProvider.CHAT_URI, values);
    }

    /**
     * Stores a sent message's state.
     */
    public static void updateMsg(ChatMsg msg, Context context) {
        ContentValues values = new ContentValues();
        values.put("status", msg.status);
        values.put("duration", msg.duration);
        // Writes only status and duration, matched by _id; content is left alone because a sent
        // message keeps its local file path.
        db(context).update("chat", values, "_id = ?", new String[]{msg._id});
    }

    /**
     * Stores a fetched message's state, with its local file and length.
     */
    public static void updateMsg2(ChatMsg msg, Context context) {
        ContentValues values = new ContentValues();
        values.put("status", msg.status);
        // Content is written as well because getVoice replaces the server msgid with the
        // downloaded file's path.
        values.put("content", msg.content);
        values.put("duration", msg.duration);
        db(context).update("chat", values, "_id = ?", new String[]{msg._id});
    }

    public static void markRead(String _id, Context context) {
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        // Sets the row read directly in the table, by _id only, with no check of its current flag.
        db(context).update("chat", values, "_id = ?", new String[]{_id});
    }

    public static void markRead(CustomData msg, Context context) {
        // Skips beans already read and beans with no provider uri; query and the notice getters
        // set that uri. After the update the bean's own flag is set, so a second call returns at
        // once.
        if (msg.isread == 1 || msg.uri == null) return;
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        context.getContentResolver().update(msg.uri, values, "_id = ?", new String[]{msg._id});
        msg.isread = 1;
    }

    public static void markAdsSatusRead(Context context, ADMessage msg) {
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        // Marks one ad row read through the provider, matched by _id.
        context.getContentResolver().update(MyContentProvider.ADVERTISING_URI, values, "_id = ?", new String[]{msg._id});
    }

    /**
     * type 1 accepted, 0 refused (stored as 2), 3 the server turned the answer down.
     */
    public static void processLocalAuthPhoneData(String logid, String imei, String phone, int type, Context context,
                                                 TerminallistResult.Terminal terminal) {
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        // Maps the answer to isauth: type 0 is stored as 2, and 1 and 3 are stored unchanged, so 0
        // becomes 2 and 3 stays 3. The row is also marked read, and it is picked by logid, imei
        // and phone together.
        values.put("isauth", type == 0 ? 2 : type);
        context.getContentResolver().update(MyContentProvider.AUTHPHONE_URI, values, "logid = ? and imei = ? and phone = ?",
                new String[]{logid, imei, phone});
    }

    public static void deleteMsg(String content, String _id, Context context) {
        // Removes the row first, then the file if content looks like an absolute path. A received
        // message that was never fetched still holds the server msgid, which does not start with
        // "/", so no file is touched for it.
        db(context).delete("chat", "_id = ?", new String[]{_id});
        if (content != null && content.startsWith("/")) {
            new File(content).delete();
        }
    }

    public static void deleteCustomMsg(Uri uri, String _id, Context context) {
        // The uri comes from the bean, so one call serves every notice table.
        context.getContentResolver().delete(uri, "_id = ?", new String[]{_id});
    }

    public static int getUnreadMsgCount(Context context, String userid, String tid) {
        // Counts only received rows (from tid to userid) that are unread; the user's own messages
        // never count.
        Cursor cursor = db(context).query("chat", new String[]{"_id"}, "fromid = ? and toid = ? and isread = 0",
                new String[]{tid, userid}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The newest limit messages between userid and tid, oldest first.
     */
    public static List<ChatMsg> queryMsg(String userid, String tid, int limit, int type, Context context) {
        List<ChatMsg> list = new ArrayList<>();
        // Reads newest first, with "_id desc" and limit as the LIMIT clause, then inserts each row
        // at index 0, so the list runs oldest to newest. For example, with 50 rows and limit 20,
        // ids 50 down to 31 are read and returned as 31 to 50.
        Cursor cursor = db(context).query("chat",
                new String[]{"_id", "fromid", "toid", "time", "content", "status", "isread", "duration", "type"},
                PAIR, new String[]{userid, tid, tid, userid}, null, null, "_id desc", String.valueOf(limit));
        while (cursor.moveToNext()) {
            ChatMsg msg = new ChatMsg();
            msg._id = cursor.getString(0);
            msg.from = cursor.getString(1);
            msg.to = cursor.getString(2);
            msg.time = parseTime(cursor.getString(3));
            msg.content = cursor.getString(4);
            msg.status = cursor.getInt(5);
            msg.isread = cursor.getInt(6);
            msg.duration = cursor.getInt(7);
            msg.type = cursor.getInt(8);
            setTime(msg, msg.time);
            list.add(0, msg);
        }
        cursor.close();
        return list;
    }

    /**
     * Reads epoch milliseconds as decimal text first, then text in FORMAT. Anything else, null
     * included, returns 0, which is the epoch.
     */
    static long parseTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            try {
                return FORMAT.parse(time).getTime();
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    /**
     * Every bean gets the same time in stime, is marked to show its date, and gets displayTime
     * formatted with FORMAT.
     */
    private static void setTime(com.selravan.kids.bean.AbstractorMessage msg, long time) {
        msg.stime = time;
        msg.showDate = true;
        msg.displayTime = FORMAT.format(new Date(time));
    }

    /**
     * Shared reader for notice tables that all have userid, terminalid, _id, isread and time
     * columns. Optional columns are looked up by name and skipped when getColumnIndex returns -1,
     * so one method serves tables of different shapes. type tags the kind of bean, and textRes
     * gives the fallback text.
     */
    private static List<CustomData> query(Context context, Uri uri, String userid, String tid, int type, int textRes) {
        List<CustomData> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, null, "userid = ? and terminalid = ?",
                new String[]{userid, tid}, "_id desc");
        // A null cursor from the provider gives an empty list.
        if (cursor == null) return list;
        while (cursor.moveToNext()) {
            CustomData data = new CustomData();
            data.uri = uri;
            data.type = type;
            data._id = cursor.getString(cursor.getColumnIndex("_id"));
            data.isread = cursor.getInt(cursor.getColumnIndex("isread"));
            data.time = cursor.getString(cursor.getColumnIndex("time"));
            int name = cursor.getColumnIndex("userterminalname");
            String who = name < 0 ? "" : cursor.getString(name);
            int desc = cursor.getColumnIndex("pushdesc");
            // Uses pushdesc when that column exists and is non-null. Otherwise it builds the
            // terminal name, a space and the string, then trims it, so a missing name leaves only
            // the string.
            data.content = desc >= 0 && cursor.getString(desc) != null ? cursor.getString(desc) : (who + " " + context.getString(textRes)).trim();
            int lng = cursor.getColumnIndex("origilng");
            if (lng >= 0) {
                // origilat is read only when origilng exists, so a table with one of these columns
                // must have both.
                data.origilng = cursor.getInt(lng);
                data.origilat = cursor.getInt(cursor.getColumnIndex("origilat"));
            }
            int notice = cursor.getColumnIndex("notice");
            if (notice >= 0) {
                // fencingid and fencingname are read only when notice exists, so these three
                // columns must come together.
                data.notice = cursor.getInt(notice);
                data.fencingid = cursor.getString(cursor.getColumnIndex("fencingid"));
                data.fencingName = cursor.getString(cursor.getColumnIndex("fencingname"));
            }
            int ispass = cursor.getColumnIndex("ispass");
            if (ispass >= 0) {
                // ispass, when present, is carried in the bean's status.
                data.status = cursor.getInt(ispass);
            }
            setTime(data, parseTime(data.time));
            list.add(data);
        }
        cursor.close();
        return list;
    }

    /**
     * Each of these getters fixes a notice table, a type tag (3 here) and a fallback text for
     * query, and reads the rows for the stored user and the given watch.
     */
    public static List<CustomData> getOwnerChangeData(Context context, TerminallistResult.Terminal terminal, AppDefault appDefault,
                                                      QueryUserTerminalInfoResult.Data info, int isRead) {
        return query(context, MyContentProvider.OWNERCHANGE_URI, appDefault.getUserid(), terminal.terminalid, 3, R.string.main_Transfer_info);
    }

    public static List<CustomData> getIsChagerData(Context context, TerminallistResult.Terminal terminal, AppDefault appDefault,
                                                   QueryUserTerminalInfoResult.Data info, int isRead) {
        return query(context, MyContentProvider.ISCHAGER_URI, appDefault.getUserid(), terminal.terminalid, 4, R.string.chager_notice);
    }

    public static List<CustomData> getIsLowbatData(Context context, TerminallistResult.Terminal terminal, AppDefault appDefault,
                                                   QueryUserTerminalInfoResult.Data info, int isRead) {
        return query(context, MyContentProvider.ISLOWBAT_URI, appDefault.getUserid(), terminal.terminalid, 5, R.string.low_battery_notice);
    }

    public static List<CustomData> getPushFencingData(Context context, TerminallistResult.Terminal terminal, AppDefault appDefault,
                                                      QueryUserTerminalInfoResult.Data info, int isRead) {
        return query(context, MyContentProvider.PUSHFENCING_URI, appDefault.getUserid(), terminal.terminalid, 6, R.string.leave_notice);
    }

    public static List<CustomData> getSosmsgData(Context context, TerminallistResult.Terminal terminal, AppDefault appDefault,
                                                 QueryUserTerminalInfoResult.Data info, int isRead) {
        return query(context, MyContentProvider.SOSMSG_URI, appDefault.getUserid(), terminal.terminalid, 7, R.string.sos_notice);
    }

    public static List<CustomData> getAuthPassData(Context context, TerminallistResult.Terminal terminal, AppDefault appDefault,
                                                   QueryUserTerminalInfoResult.Data info, int isRead) {
        // Authorization results use type tag 1.
        return query(context, MyContentProvider.AUTHPASS_URI, appDefault.getUserid(), terminal.terminalid, 1, R.string.apply_result);
    }

    public static List<CustomData> getDetachmsgData(Context context, TerminallistResult.Terminal terminal, AppDefault appDefault,
                                                    QueryUserTerminalInfoResult.Data info, int isRead) {
        // Rows come from DBUtils, so the provider uri and display time are set here; markRead and
        // deleteCustomMsg need that uri to reach the rows.
        List<CustomData> list = DBUtils.getDetachNoticeData(context.getContentResolver(), appDefault.getUserid(), terminal.terminalid);
        for (CustomData data : list) {
            data.uri = MyContentProvider.DETACH_NOTICE_URI;
            setTime(data, parseTime(data.time));
        }
        return list;
    }

    public static List<CustomData> getAuthPhoneData(Context context, String userid, String tid, String name, int isRead) {
        // Same post-processing as getDetachmsgData, for the authorization-request rows.
        List<CustomData> list = DBUtils.getAuthPhoneData(context.getContentResolver(), userid, tid, name);
        for (CustomData data : list) {
            data.uri = MyContentProvider.AUTHPHONE_URI;
            setTime(data, parseTime(data.time));
        }
        return list;
    }

    public static List<ADMessage> getADmsgData(Context context) {
        List<ADMessage> list = new ArrayList<>();
        // Reads every ad row, newest first, with no filter by user or watch.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.ADVERTISING_URI,
                new String[]{"_id", "title", "depict", "imgUrl", "linkUrl", "date"}, null, null, "_id desc");
        if (cursor == null) return list;
        while (cursor.moveToNext()) {
            ADMessage msg = new ADMessage();
            msg.uri = MyContentProvider.ADVERTISING_URI;
            msg._id = cursor.getString(0);
            msg.adTitle = cursor.getString(1);
            msg.adContent = cursor.getString(2);
            msg.imageUrl = cursor.getString(3);
            msg.adFullUrl = cursor.getString(4);
            // Unlike the other readers, the date column is turned into milliseconds by
            // TimeUtil.getTimeInMillis10, not by parseTime.
            setTime(msg, TimeUtil.getTimeInMillis10(cursor.getString(5)));
            list.add(msg);
        }
        cursor.close();
        return list;
    }

    /**
     * Fetches a received message's file (its content is the server's msgid) in the background,
     * then hands it to the handler as MSG_LOADED.
     */
    public static void getVoice(Context context, final ChatMsg msg, final Handler handler) {
        // A message already in transfer returns at once, with no handler message.
        if (!busy.add(msg._id)) return;
        NetworkClient.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppDefault appDefault = new AppDefault();
                String path = null;
                try {
                    // Before the fetch, the message's content is the server msgid that identifies
                    // the file.
                    String json = new JSONObject().put("userkey", appDefault.getUserkey()).put("userid", appDefault.getUserid())
                            .put("msgid", msg.content).toString();
                    // Type 3 is an image: it is saved as .jpg and fetched with file command 6.
                    // Every other type is saved as .amr with command 3.
                    boolean image = msg.type == 3;
                    // Creates the chat folder so the download target can be written.
                    new File(AppCon.CHAT_PATH).mkdirs();
                    String local = AppCon.CHAT_PATH + "/" + msg.content + (image ? ".jpg" : ".amr");
                    path = MyApplication.getInstance().getNetworkClient().loadFileBlockingNew(json, (byte) (image ? 6 : 3), (byte) -1, local);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On success content becomes the local path and status 2, and the length is
                // measured for voice only. If there was no path, including after an exception,
                // status becomes 1.
                if (path != null) {
                    msg.content = path;
                    if (msg.type != 3) msg.duration = LoadChatResource.getDuration(path, LoadChatResource.maxSecondes);
                    msg.status = 2;
                } else {
                    msg.status = 1;
                }
                // The id leaves busy before the handler is told, so the handler can start a retry
                // of a failed fetch at once.
                busy.remove(msg._id);
                handler.obtainMessage(MSG_LOADED, msg).sendToTarget();
            }
        });
    }

    /**
     * Sends the user's own recording to the watch in the background, then hands it to the
     * handler as MSG_SENT.
     */
    public static void sendVoice(Context context, final ChatMsg msg, final Handler handler) {
        // Same busy guard as getVoice; a message already in transfer is dropped without a
        // callback.
        if (!busy.add(msg._id)) return;
        NetworkClient.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppDefault appDefault = new AppDefault();
                boolean success = false;
                try {
                    // msg.to is sent as terminalid and msg.time as timestr. The file sent is the
                    // one at msg.content.
                    String json = new JSONObject().put("userkey", appDefault.getUserkey()).put("userid", appDefault.getUserid())
                            .put("filetype", 1).put("terminalid", msg.to).put("timestr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(msg.time))).toString();
                    success = MyApplication.getInstance().getNetworkClient().sendFileBlockingNew(json, CMD_SEND_TO_WATCH, msg.content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The length is measured only after a successful send, and only if the caller did
                // not set it.
                if (success && msg.duration == 0) {
                    msg.duration = LoadChatResource.getDuration(msg.content, LoadChatResource.maxSecondes);
                }
                msg.status = success ? 2 : 1;
                busy.remove(msg._id);
                handler.obtainMessage(MSG_SENT, msg).sendToTarget();
            }
        });
    }
}
