/*
 * Fetches pending push data from the server over a socket connection, stores each kind of record
 * through the app's content provider, and posts an Android notification when new voice or image
 * chat messages arrive. execute() asks for per-terminal message counts, then hands each terminal
 * to processMessage(). processMessage() only requests the detail groups whose count is non-zero,
 * and passes each parsed result to one of the saveToDB overloads. Those overloads write rows and
 * post EventBus StringMessage codes so other parts of the app can refresh. The notification
 * methods then rebuild per-terminal unread totals from the stored rows with getMsgCount().
 */
package com.selravan.kids.component.command;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.socket.SocketClient;
import com.android.volley.socket.SocketNetwork;
import com.selravan.kids.R;
import com.selravan.kids.activities.MainActivity_;
import com.selravan.kids.activities.SplashActivity_;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.component.CmdIntentService;
import com.selravan.kids.component.DBUtils;
import com.selravan.kids.component.MyContentProvider;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.network.Parser;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.GetPushNotificationParams;
import com.selravan.kids.network.socket.request.QueryChatMsgParams;
import com.selravan.kids.network.socket.request.TerminalReadParams;
import com.selravan.kids.network.socket.request.UserReadParams;
import com.selravan.kids.network.socket.response.GetPushNotificationResult;
import com.selravan.kids.network.socket.response.QueryChatMsgResult;
import com.selravan.kids.network.socket.response.TerminalReadResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.network.socket.response.UserReadResult;
import com.selravan.kids.util.AppUtil;

import common.utils.Logger;
import common.utils.NetUtil;
import common.utils.PlatformUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Command whose execute() result is a status code: 200 for success, 100 for no network or a Volley
 * error, and 500 for any other exception. The account credentials are read once in the constructor
 * and are shared by every request the instance makes.
 */
public class GetPushDataCommand implements BaseCommand {
    /**
     * Used for the network check, content provider writes, string and drawable resources,
     * notifications and starting services.
     */
    private Context context;

    /**
     * Optional push payload from the two-argument constructor. showNotification2 attaches it to
     * the first notification it builds and then clears it, so it is used at most once per
     * instance.
     */
    private String jsonData;
    /**
     * Socket transport created from the context at construction. Every request in this class is
     * sent through it synchronously with performRequest, so execute() blocks until all round trips
     * finish.
     */
    private final SocketNetwork socketNetwork;

    /**
     * Source of the stored user id, user key and notification preference. The preference is read
     * when each notification method runs, not at construction.
     */
    private final AppDefault appDefault;
    /**
     * userid and userkey are captured when the command is built. A login change after that is not
     * seen by this instance.
     */
    private final String userid;
    private final String userkey;
    /**
     * Request for the per-terminal message counts. It is built once and reused on each execute()
     * call.
     */
    private final GetPushNotificationParams getPushNotificationParams;

    /**
     * Leaves jsonData null. TextUtils.isEmpty treats null as empty, so notifications built by this
     * instance carry no payload extras.
     */
    public GetPushDataCommand(Context context) {
        this.context = context;
        // The socket network must exist before execute() runs, because every request goes through
        // it.
        this.socketNetwork = SocketClient.initSocketNetwork(context);

        // The id and key are read here, before the params object is built, because that object is
        // constructed from them.
        appDefault = new AppDefault();
        userid = appDefault.getUserid();
        userkey = appDefault.getUserkey();

        // Argument order here is (userkey, userid), the same order used by the user-read and
        // terminal-read params.
        getPushNotificationParams = new GetPushNotificationParams(userkey, userid);

    }

    /**
     * Chains to the one-argument constructor, so the credentials and socket are set up first. The
     * payload is stored afterwards for showNotification2 to forward.
     */
    public GetPushDataCommand(Context context, String jsonData) {
        this(context);
        this.jsonData = jsonData;
    }


    /**
     * Performs one full fetch-and-store pass. On success it also broadcasts the "5" StringMessage,
     * whether or not anything new arrived.
     */
    @Override
    public int execute() {
        // With no connectivity nothing is sent, and the method returns 100, the same code as a
        // Volley failure.
        if (NetUtil.checkNet(context)) {
            try {

                // The count request has no listener because performRequest runs synchronously. A
                // transport failure throws VolleyError, which leads to the 100 return.
                NetworkResponse networkResponse = socketNetwork.performRequest(new SocketRequest(getPushNotificationParams, null));
                // The parsed result lists one MessageCount per terminal. If the result or its
                // terminallist is null, the generic catch handles the exception and the method
                // returns 500.
                GetPushNotificationResult response = Parser.parse(networkResponse, GetPushNotificationResult.class);

                // Becomes true if at least one terminal's chat query returned voice or image
                // entries. It is the only trigger for a notification.
                boolean flag = false;
                // Every terminal is processed, even after the flag is set. The if-assignment below
                // does not short-circuit, so one terminal's messages never cause another's to be
                // skipped.
                for (GetPushNotificationResult.MessageCount msgcount : response.result.terminallist) {
                    boolean r = processMessage(networkResponse, msgcount);
                    if (r) {
                        flag = true;
                    }
                }

                // A notification is raised only for new voice or image chat messages. Records that
                // are only user or terminal events are stored, but they do not trigger a
                // notification here.
                if (flag) {
                    showNotification2();
                    Logger.i2("RECEIVE_PUSH_MSG     2");
                }

                // Posted after storage and after any notification, so listeners can reload once
                // all rows for this pass are written.
                EventBus.getDefault().post(new StringMessage("5"));
                // Success code, returned even when some terminals failed inside processMessage,
                // because that method catches its own exceptions.
                return 200;
            } catch (VolleyError e) {
                // A Volley error is reported with the same code as no network.
                return 100;
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure, such as a parse error on the count response, yields 500.
                return 500;
            }
        } else {
            // No connectivity.
            return 100;
        }
    }

    /**
     * Fetches and stores the detail groups one terminal needs, in a fixed order: user events, then
     * terminal events, then chat. Returns true only when the chat query returned at least one
     * voice or image entry. An exception in an earlier step is caught by the outer handler, which
     * skips the remaining steps for that terminal and returns false.
     */
    private boolean processMessage(NetworkResponse networkResponse, GetPushNotificationResult.MessageCount msgcount) {
        try {
            // A zero usercount means there are no user-side events, so the user-read round trip is
            // skipped.
            if (msgcount.usercount != 0) {
                UserReadParams userReadParams = new UserReadParams(userkey, userid, msgcount.terminalid);

                // This request runs synchronously on the same shared socket network as the count
                // request.
                NetworkResponse r = socketNetwork.performRequest(new SocketRequest(userReadParams, null));

                UserReadResult readResult = Parser.parse(r, UserReadResult.class);

                saveToDB(readResult);

            }
            // Independent of the user block, so one terminal can trigger both reads in the same
            // pass.
            if (msgcount.terminalcount != 0) {

                TerminalReadParams userReadParams = new TerminalReadParams(userkey, userid, msgcount.terminalid);

                NetworkResponse r = socketNetwork.performRequest(new SocketRequest(userReadParams, null));

                TerminalReadResult readResult = Parser.parse(r, TerminalReadResult.class);

                saveToDB(readResult);
            }

            // Voice and image messages come from the same chat query, so either count being
            // non-zero triggers it.
            if (msgcount.chatcount != 0 || msgcount.imgcount != 0) {

                // The arguments here are passed as (userid, userkey), while the other params
                // classes take (userkey, userid).
                QueryChatMsgParams userReadParams = new QueryChatMsgParams(userid, userkey, msgcount.terminalid);

                NetworkResponse r = socketNetwork.performRequest(new SocketRequest(userReadParams, null));

                // Parsing and storing chat data has its own catch. A failure here returns false,
                // so it never reaches execute()'s 500 path.
                try {
                    QueryChatMsgResult readResult = Parser.parse(r, QueryChatMsgResult.class);

                    saveToDB(msgcount.terminalid, readResult);

                    // This repeats saveToDB's emptiness test so the return value matches exactly
                    // what was stored. For example, three voice entries and no images give true.
                    if ((readResult.result.voice != null && readResult.result.voice.size() > 0)
                            || (readResult.result.img != null && readResult.result.img.size() > 0)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A chat storage failure counts as nothing new, so no notification is raised
                    // for this terminal.
                    return false;
                }

            }

        } catch (Exception e) {
            // Also covers network and parse failures in the user and terminal reads. The terminal
            // is then treated as having no new chat.
            e.printStackTrace();
        }
        // Reached when there was no chat query, or when the query returned empty voice and image
        // lists.
        return false;
    }

    /**
     * Stores a chat result into the chat table. The "26" StringMessage carrying the terminal id is
     * posted only when at least one voice or image row was written.
     */
    private void saveToDB(final String terminalid, QueryChatMsgResult queryChatMsgResult) {
        // Set by either branch, so a result with both voice and image entries still posts just one
        // "26" event.
        boolean flag = false;
        if (queryChatMsgResult.result.voice != null && queryChatMsgResult.result.voice.size() > 0) {
            saveVoiceMsgToDB(queryChatMsgResult.result);
            flag = true;
        }

        if (queryChatMsgResult.result.img != null && queryChatMsgResult.result.img.size() > 0) {
            saveImageMsgToDB(queryChatMsgResult.result);
            flag = true;
        }
        // The event is posted after the inserts, so a listener that queries the chat table sees
        // the new rows.
        if (flag) {
            EventBus.getDefault().post(new StringMessage("26", terminalid));
        }
    }

    /**
     * Writes voice chat entries to the chat table as unread rows sent from the terminal to the
     * current user. A single entry uses insert and several use one bulkInsert. An empty list
     * writes nothing.
     */
    private void saveVoiceMsgToDB(QueryChatMsgResult.Result result) {
        final int count = result.voice.size();
        // One entry goes through insert, and two or more go through a single bulkInsert call with
        // an array sized to the list.
        if (count == 1) {
            QueryChatMsgResult.Voice voice = result.voice.get(0);
            ContentValues contentValues = new ContentValues();

            contentValues.put("fromid", result.terminalid);
            contentValues.put("toid", userid);
            contentValues.put("time", voice.time);
            contentValues.put("content", voice.msgid);
            contentValues.put("status", 0);
            contentValues.put("isread", 0); // false
            // Category 0 is stored as type 0, and any other category as type 2. For example,
            // category 1 and category 5 both become 2.
            contentValues.put("type", voice.category == 0 ? 0 : 2);

            context.getContentResolver().insert(MyContentProvider.CHAT_URI, contentValues);
        } else if (count > 1) {
            ContentValues[] contentValuesArray = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                QueryChatMsgResult.Voice voice = result.voice.get(i);
                contentValuesArray[i] = new ContentValues();
                contentValuesArray[i].put("fromid", result.terminalid);
                contentValuesArray[i].put("toid", userid);
                contentValuesArray[i].put("time", voice.time);
                contentValuesArray[i].put("content", voice.msgid);
                contentValuesArray[i].put("status", 0);
                contentValuesArray[i].put("isread", 0);
                contentValuesArray[i].put("type", voice.category == 0 ? 0 : 2);
            }

            context.getContentResolver().bulkInsert(MyContentProvider.CHAT_URI, contentValuesArray);
        }
    }

    /**
     * Writes image chat entries to the chat table with the same single-or-bulk split as voice.
     * Every image row gets type 3, and the image's imgType goes into the duration column.
     */
    private void saveImageMsgToDB(QueryChatMsgResult.Result result) {
        final int count = result.img.size();
        if (count == 1) {
            QueryChatMsgResult.Img img = result.img.get(0);
            ContentValues contentValues = new ContentValues();

            contentValues.put("fromid", result.terminalid);
            contentValues.put("toid", userid);
            contentValues.put("time", img.time);
            contentValues.put("content", img.msgid);
            // The duration column holds imgType for image rows, not a length.
            contentValues.put("duration", img.imgType);
            contentValues.put("status", 0);
            contentValues.put("isread", 0); // false
            // A fixed type of 3 separates image rows from voice rows, which use type 0 or 2.
            contentValues.put("type", 3);

            context.getContentResolver().insert(MyContentProvider.CHAT_URI, contentValues);
        } else if (count > 1) {
            ContentValues[] contentValuesArray = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                QueryChatMsgResult.Img img = result.img.get(i);
                contentValuesArray[i] = new ContentValues();
                contentValuesArray[i].put("fromid", result.terminalid);
                contentValuesArray[i].put("toid", userid);
                contentValuesArray[i].put("time", img.time);
                contentValuesArray[i].put("content", img.msgid);
                contentValuesArray[i].put("duration", img.imgType);
                contentValuesArray[i].put("status", 0);
                contentValuesArray[i].put("isread", 0);
                contentValuesArray[i].put("type", 3);
            }

            context.getContentResolver().bulkInsert(MyContentProvider.CHAT_URI, contentValuesArray);
        }
    }

    /**
     * Stores one terminal's event groups, each into its own table with isread 0. Each group also
     * gets a date column: the time string with '-', ' ' and ':' removed, so "12-34 56:78" becomes
     * "12345678". Only isdetached is null-checked, and a null in any other group list throws,
     * which processMessage then catches.
     */
    private void saveToDB(TerminalReadResult result) {
        ContentResolver contentResolver = context.getContentResolver();

        TerminalReadResult.Result terminalResult = result.result;
        int count = 0;

        // ischager: charging state
        count = terminalResult.ischager.size();
        // An empty group skips the bulkInsert entirely.
        if (count > 0) {
            ContentValues[] contentValuesArray = new ContentValues[count];

            for (int i = 0; i < count; i++) {
                TerminalReadResult.IsChager isChager = terminalResult.ischager.get(i);

                contentValuesArray[i] = new ContentValues();
                contentValuesArray[i].put("isread", 0);
                contentValuesArray[i].put("userterminalname", terminalResult.userterminalname);
                contentValuesArray[i].put("ischager", isChager.ischager ? 1 : 0);
                contentValuesArray[i].put("time", isChager.time);
                contentValuesArray[i].put("userid", userid);
                contentValuesArray[i].put("terminalid", terminalResult.terminalid);
                // The separators are stripped from the time string, while the original time column
                // keeps the formatted text.
                String entitytime = isChager.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
                contentValuesArray[i].put("date", entitytime);
            }

            contentResolver.bulkInsert(MyContentProvider.ISCHAGER_URI, contentValuesArray);
        }

        // islowbat: low battery
        count = terminalResult.islowbat.size();
        // Low-battery rows use the same column layout as charging rows, with the flag stored as 1
        // or 0.
        if (count > 0) {
            ContentValues[] contentValuesArray = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                TerminalReadResult.IsLowbat islowbat = terminalResult.islowbat.get(i);

                contentValuesArray[i] = new ContentValues();
                contentValuesArray[i].put("isread", 0);
                contentValuesArray[i].put("userterminalname", terminalResult.userterminalname);
                contentValuesArray[i].put("islowbat", islowbat.islowbat ? 1 : 0);
                contentValuesArray[i].put("time", islowbat.time);
                contentValuesArray[i].put("userid", userid);
                contentValuesArray[i].put("terminalid", terminalResult.terminalid);
                String entitytime = islowbat.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");

                contentValuesArray[i].put("date", entitytime);
            }

            contentResolver.bulkInsert(MyContentProvider.ISLOWBAT_URI, contentValuesArray);
        }

        // pushfencing: geofence notices
        count = terminalResult.pushfencing.size();
        // Fencing notices are also used to update the stored set of fence ids for this terminal.
        if (count > 0) {
            // The sort empties the list it receives and returns a new one, so the field has to be
            // reassigned. The array below is filled in that sorted order.
            terminalResult.pushfencing = sort(terminalResult.pushfencing); // Sort
            // The per-terminal settings hold the fence ids currently marked by notices.
            TerminalDefault terminalDefault = new TerminalDefault(terminalResult.terminalid);
            // This list is edited in place below and then saved back.
            List<String> addresses = terminalDefault.getFencingIds();

            ContentValues[] contentValuesArray = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                TerminalReadResult.PushFencing pushFencing = terminalResult.pushfencing.get(i);
                contentValuesArray[i] = new ContentValues();

                contentValuesArray[i].put("isread", 0);
                contentValuesArray[i].put("userterminalname", terminalResult.userterminalname);
                contentValuesArray[i].put("time", pushFencing.time);
                contentValuesArray[i].put("origilng", pushFencing.gaodelng);
                contentValuesArray[i].put("origilat", pushFencing.gaodelat);
                contentValuesArray[i].put("fencingid", pushFencing.fencingid);
                contentValuesArray[i].put("fencingname", pushFencing.fencingname);
                contentValuesArray[i].put("notice", pushFencing.notice);
                contentValuesArray[i].put("pushdesc", pushFencing.pushdesc);
                contentValuesArray[i].put("userid", userid);
                contentValuesArray[i].put("terminalid", terminalResult.terminalid);
                String entitytime = pushFencing.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
                contentValuesArray[i].put("date", entitytime);

                // Notice 1 adds the fence id if it is absent, and any other notice removes it.
                // Processing oldest first means the latest notice for a fence decides its final
                // state. For example, notices 1 then 0 for one fence leave it removed.
                if (pushFencing.notice == 1) {
                    if (!addresses.contains(pushFencing.fencingid)) {
                        addresses.add(pushFencing.fencingid);
                    }
                } else {
                    // Removing an id that is not in the list leaves the list unchanged.
                    addresses.remove(pushFencing.fencingid);
                }
            }

            // The updated ids are saved before the "17" event is posted.
            terminalDefault.setFencingIds(addresses);

            // The event carries the terminal id and is posted before the bulkInsert below runs.
            EventBus.getDefault().post(new StringMessage("17", terminalResult.terminalid));

            // Rows are inserted in ascending time order because the list was sorted.
            contentResolver.bulkInsert(MyContentProvider.PUSHFENCING_URI, contentValuesArray);
        }

        // sosmsg: SOS signal
        count = terminalResult.sosmsg.size();
        // SOS rows also store the reported position, in the same origilng and origilat columns the
        // fencing rows use.
        if (count > 0) {
            ContentValues[] contentValuesArray = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                TerminalReadResult.Sosmsg sosmsg = terminalResult.sosmsg.get(i);

                contentValuesArray[i] = new ContentValues();
                contentValuesArray[i].put("isread", 0);
                contentValuesArray[i].put("userterminalname", terminalResult.userterminalname);
                contentValuesArray[i].put("origilng", sosmsg.gaodelng);
                contentValuesArray[i].put("origilat", sosmsg.gaodelat);
                contentValuesArray[i].put("pushdesc", sosmsg.pushdesc);
                contentValuesArray[i].put("time", sosmsg.time);
                contentValuesArray[i].put("userid", userid);
                contentValuesArray[i].put("terminalid", terminalResult.terminalid);
                String entitytime = sosmsg.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");

                contentValuesArray[i].put("date", entitytime);
            }

            contentResolver.bulkInsert(MyContentProvider.SOSMSG_URI, contentValuesArray);
            // The follow-up service starts only after the SOS rows are inserted, and only when at
            // least one SOS entry arrived.
            sosReceived(terminalResult.terminalid);
        }

        // isdetached: watch detach notice
        if (terminalResult.isdetached != null) {
            // isdetached is the only group with a null guard, so a missing list here is treated
            // the same as an empty one.
            count = terminalResult.isdetached.size();
            if (count > 0) {
                ContentValues[] contentValuesArray = new ContentValues[count];
                for (int i = 0; i < count; i++) {
                    TerminalReadResult.IsDetached isDetached = terminalResult.isdetached.get(i);

                    contentValuesArray[i] = new ContentValues();
                    contentValuesArray[i].put("userid", userid);
                    contentValuesArray[i].put("terminalid", terminalResult.terminalid);
                    contentValuesArray[i].put("isread", 0);
                    contentValuesArray[i].put("userterminalname", terminalResult.userterminalname);
                    contentValuesArray[i].put("isdetached", isDetached.isdetached);
                    contentValuesArray[i].put("time", isDetached.time);
                    String entitytime = isDetached.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
                    contentValuesArray[i].put("date", entitytime);
                    contentValuesArray[i].put("origilng", isDetached.gaodelng);
                    contentValuesArray[i].put("origilat", isDetached.gaodelat);
                }
                contentResolver.bulkInsert(MyContentProvider.DETACH_NOTICE_URI, contentValuesArray);
            }
        }


    }

    /**
     * Selection sort by time, oldest first. Each pass keeps the element that compareDate finds not
     * later than the rest, moves it to the result, and removes it from the input. The input list
     * is empty afterwards. For times 30, 10 and 20 the result is 10, 20, 30. The cost is quadratic
     * in the list size.
     */
    private List<TerminalReadResult.PushFencing> sort(List<TerminalReadResult.PushFencing> list) {
        List<TerminalReadResult.PushFencing> temp = new ArrayList<>();
        int j, len;
        // The loop ends when the input list is empty, so each element is moved exactly once.
        while (!list.isEmpty()) {
            // The scan starts from the first remaining element. Because the comparison is strict,
            // ties keep the earlier element.
            TerminalReadResult.PushFencing max = list.get(0);
            for (j = 1, len = list.size(); j < len; j++) {
                TerminalReadResult.PushFencing now = list.get(j);
                // compareDate is true when the current candidate is later than now, so the
                // candidate moves to the earlier element.
                if (compareDate(max, now)) {
                    max = now;
                }
            }
            temp.add(max);
            // The chosen element is removed by object lookup, which shrinks the input list for the
            // next pass.
            list.remove(max);
        }
        return temp;
    }

    /**
     * Returns true when the first notice's time is strictly later than the second's. Both time
     * strings are reduced to digits and compared as longs.
     */
    private boolean compareDate(TerminalReadResult.PushFencing pushFencing1, TerminalReadResult.PushFencing pushFencing2) {
        // With the separators stripped, a fixed-width time string compares correctly as a number.
        // For example, "12-34 56:78" becomes 12345678.
        String time1 = pushFencing1.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
        String time2 = pushFencing2.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
        // A time with characters other than digits and the three separators makes parseLong throw
        // NumberFormatException. The exception leaves saveToDB, and processMessage catches it.
        return (Long.parseLong(time1) > Long.parseLong(time2));

    }

    /**
     * Stores one terminal's user-side events into their tables and posts EventBus codes: "12" or
     * "13" per approval result, "14" for approval requests, "7" for owner changes and "8" for
     * removals. Groups are written in a fixed order, and an exception in one group stops the later
     * groups.
     */
    private void saveToDB(UserReadResult result) {
        ContentResolver contentResolver = context.getContentResolver();

        UserReadResult.Result userResult = result.result;
        int count = 0;

        // authpass: admin approval
        count = userResult.authpass.size();
        // Each approval result is stored as unread, with its pass flag stored as 1 or 0.
        if (count > 0) {
            ContentValues[] contentValuesArray = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                UserReadResult.AuthPass authPass = userResult.authpass.get(i);

                contentValuesArray[i] = new ContentValues();
                contentValuesArray[i].put("isread", 0);
                // The pass flag is stored as 1 or 0.
                contentValuesArray[i].put("ispass", authPass.ispass ? 1 : 0);
                contentValuesArray[i].put("imei", authPass.imei);
                contentValuesArray[i].put("time", authPass.time);
                contentValuesArray[i].put("userid", userid);
                contentValuesArray[i].put("terminalid", userResult.terminalid);
                String entitytime = authPass.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
                contentValuesArray[i].put("date", entitytime);

                // One event is posted per entry, keyed by the entry's imei rather than the
                // terminal id. They are posted before the bulkInsert below.
                if (authPass.ispass) {
                    EventBus.getDefault().post(new StringMessage("12", authPass.imei));
                } else {
                    EventBus.getDefault().post(new StringMessage("13", authPass.imei));
                }

            }

            // This insert runs after all the per-entry events above.
            contentResolver.bulkInsert(MyContentProvider.AUTHPASS_URI, contentValuesArray);

        }

        // authphone: approval requests
        count = userResult.authphone.size();
        // Approval requests are stored, then one "14" event is posted for the whole group.
        if (count > 0) {
            ContentValues[] contentValuesArray = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                UserReadResult.AuthPhone authPhone = userResult.authphone.get(i);

                contentValuesArray[i] = new ContentValues();

                contentValuesArray[i].put("isread", 0);
                // version true is stored as isauth 0 and false as 3.
                contentValuesArray[i].put("isauth", authPhone.version ? 0 : 3);
                contentValuesArray[i].put("imei", authPhone.imei);
                contentValuesArray[i].put("time", authPhone.time);
                contentValuesArray[i].put("logid", authPhone.logid);
                contentValuesArray[i].put("phone", authPhone.phone);
                contentValuesArray[i].put("userid", userid);
                contentValuesArray[i].put("terminalid", userResult.terminalid);
                String entitytime = authPhone.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
                contentValuesArray[i].put("date", entitytime);
            }

            contentResolver.bulkInsert(MyContentProvider.AUTHPHONE_URI, contentValuesArray);

            // Posted once after the insert, whatever the number of requests.
            EventBus.getDefault().post(new StringMessage("14", userResult.terminalid));
        }

        // ownerchange: owner changed
        count = userResult.ownerchange.size();
        // Owner-change rows hold only the imei, time, ids and date, and are followed by a single
        // "7" event.
        if (count > 0) {
            ContentValues[] contentValuesArray = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                UserReadResult.OwnerChange ownerChange = userResult.ownerchange.get(i);
                contentValuesArray[i] = new ContentValues();
                contentValuesArray[i].put("isread", 0);
                contentValuesArray[i].put("imei", ownerChange.imei);
                contentValuesArray[i].put("time", ownerChange.time);
                contentValuesArray[i].put("userid", userid);
                contentValuesArray[i].put("terminalid", userResult.terminalid);
                String entitytime = ownerChange.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
                contentValuesArray[i].put("date", entitytime);
            }

            // The "7" event follows the insert, so listeners see the new rows.
            contentResolver.bulkInsert(MyContentProvider.OWNERCHANGE_URI, contentValuesArray);
            EventBus.getDefault().post(new StringMessage("7", userResult.terminalid));
        }

        // kickuser: removed by another user
        count = userResult.kickuser.size();
        // Removal rows are inserted one at a time rather than in bulk, and carry no isread or date
        // column.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Each row gets a new ContentValues object, even though the name suggests an
                // array.
                ContentValues contentValuesArray = new ContentValues();

                contentValuesArray.put("imei", userResult.kickuser.get(i).imei);
                contentValuesArray.put("userid", userid);
                contentValuesArray.put("terminalid", userResult.terminalid);
                contentValuesArray.put("time", userResult.kickuser.get(i).time);

                // Each entry is its own insert call, so rows written before a failure stay in the
                // table.
                contentResolver.insert(MyContentProvider.KICKUSER_URI, contentValuesArray);
            }

            // A single "8" event follows all the inserts for this terminal.
            EventBus.getDefault().post(new StringMessage("8", userResult.terminalid));
        }
    }

    /**
     * Builds one notification per stored terminal that has unread records, but only while the app
     * is not in the foreground. Each message uses the notification builder from the support
     * library and opens MainActivity_. Only the first notification follows the sound and vibration
     * preference, and the others are silent.
     */
    private void showNotification() {
        // Foreground status is checked with PlatformUtil here, whereas showNotification2 uses
        // AppUtil.
        if (!PlatformUtil.isRunningForeground(context)) {
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            String pref = appDefault.getNotifycationPref();
            String appname = context.getResources().getString(
                    R.string.app_str_name);
            Bitmap largeIcon = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.ic_launcher);
            String ticker = context.getString(R.string.new_message);

            // Terminals come from the stored user settings. If none are stored, no notification is
            // built.
            List<TerminallistResult.Terminal> list = new UserDefault(userid).getTerminals();
            if (list != null) {
                int len = 0;
                int i = 0;
                for (TerminallistResult.Terminal terminal : list) {

                    // The unread total comes from the stored rows, not from the counts in the push
                    // response.
                    int count = getMsgCount(terminal.terminalid);
                    if (count > 0) {
                        len++;
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setClass(context, MainActivity_.class);
                        // 表示打开已存在的activity
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        // Request code 100 + i gives each terminal its own PendingIntent. With
                        // FLAG_UPDATE_CURRENT, a shared code would make every notification use the
                        // last intent's extras.
                        PendingIntent pi = PendingIntent.getActivity(context,
                                100 + i, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        // The text is the terminal's stored name, the first string, the count and
                        // the second string, joined with no spaces.
                        String msg = new UserTerminalDefault(
                                terminal.userterminalid).getInfo().name
                                + context
                                        .getString(R.string.received_message1)
                                + count
                                + context
                                        .getString(R.string.received_message2);

                        Notification notify;
                        // len is 1 only for the first terminal with unread records, so only that
                        // notification follows the preference.
                        if (len == 1) {
                            // Preference "1" adds the default notification sound, "2" vibrates,
                            // and "3" does both. Any other value, including null being absent,
                            // gives a silent notification. A null pref makes the switch throw.
                            switch (pref) {
                                case "1":
                                    notify = new NotificationCompat.Builder(context)
                                            .setContentTitle(appname)
                                            .setContentText(msg)
                                            .setTicker(ticker)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.notification_small)
                                            // icon from resources
                                            .setLargeIcon(largeIcon)
                                            .setContentIntent(pi).build();
                                    // The sound is set on the built Notification object, not
                                    // through the builder.
                                    notify.sound = RingtoneManager
                                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    break;
                                // In the five-value pattern the first value is a delay and the
                                // rest alternate vibrate and pause: wait 1 s, vibrate 1 s, pause 1
                                // s, vibrate 1 s, pause 1 s.
                                case "2":
                                    notify = new NotificationCompat.Builder(context)
                                            .setContentTitle(appname)
                                            .setContentText(msg)
                                            .setTicker(ticker)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.notification_small)
                                            // icon from resources
                                            .setLargeIcon(largeIcon)
                                            .setContentIntent(pi)
                                            .setDefaults(
                                                    Notification.DEFAULT_VIBRATE)
                                            .setVibrate(
                                                    new long[]{1000L, 1000L,
                                                            1000L, 1000L,
                                                            1000L}).build();
                                    break;
                                // Same vibration as "2", with the default notification sound
                                // added.
                                case "3":
                                    notify = new NotificationCompat.Builder(context)
                                            .setContentTitle(appname)
                                            .setContentText(msg)
                                            .setTicker(ticker)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.notification_small)
                                            // icon from resources
                                            .setLargeIcon(largeIcon)
                                            .setContentIntent(pi)
                                            .setDefaults(
                                                    Notification.DEFAULT_VIBRATE)
                                            .setVibrate(
                                                    new long[]{1000L, 1000L,
                                                            1000L, 1000L,
                                                            1000L}).build();
                                    notify.sound = RingtoneManager
                                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    break;
                                // Unknown preference values fall back to a notification with no
                                // sound or vibration settings.
                                default:
                                    notify = new NotificationCompat.Builder(context)
                                            .setContentTitle(appname)
                                            .setContentText(msg)
                                            .setTicker(ticker)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.notification_small)
                                            // icon from resources
                                            .setLargeIcon(largeIcon)
                                            .setContentIntent(pi).build();
                                    break;
                            }
                        } else {
                            // Second and later terminals get a plain notification regardless of
                            // the preference.
                            notify = new NotificationCompat.Builder(context)
                                    .setContentTitle(appname)
                                    .setContentText(msg)
                                    .setTicker(ticker)
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.drawable.notification_small)
                                    // icon from resources
                                    .setLargeIcon(largeIcon)
                                    .setContentIntent(pi).build();

                        }
                        // Notification id i counts up from 0 in step with the request code, so
                        // each terminal replaces only its own previous notification.
                        mNM.notify(i, notify);
                        i++;
                    }
                }
            }

        }
    }

    /**
     * The variant execute() calls. It builds one notification per stored terminal with unread
     * records while the app is in the background, using the framework Notification.Builder. On API
     * 26 and above it goes through a high-importance channel. The first notification's intent also
     * carries the push payload.
     */
    private void showNotification2() {

        Logger.i("isRunningForeground=" + AppUtil.isRunningForeground(context));
        // Foreground status is queried twice, once for the log line and once for this check.
        if (!AppUtil.isRunningForeground(context)) {
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            String pref = appDefault.getNotifycationPref();
            String appname = context.getResources().getString(
                    R.string.app_str_name);
            Bitmap largeIcon = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.ic_launcher);
            String ticker = context.getString(R.string.new_message);

            // A null terminal list means no notifications are built.
            List<TerminallistResult.Terminal> list = new UserDefault(userid).getTerminals();
            if (list != null) {
                int len = 0;
                int i = 0;
                for (TerminallistResult.Terminal terminal : list) {

                    int count = getMsgCount(terminal.terminalid);
                    if (count > 0) {
                        len++;
                        // An explicit intent to MainActivity_ with no action or flags set, unlike
                        // the other two variants.
                        Intent intent = new Intent(context, MainActivity_.class);
                        // The push payload is attached only to the first notification
                        if (!TextUtils.isEmpty(jsonData)) {
                            intent.putExtra("paramjson", jsonData);
                            intent.putExtra("appNotification", true);
                            jsonData = "";
                        }
                        // Each terminal gets its own request code, starting at 100, so the payload
                        // extras on the first intent are not overwritten by later ones.
                        PendingIntent pi = PendingIntent.getActivity(context,
                                100 + i, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        // Parts are joined with single spaces. With a count of 3 the text reads
                        // "<name> <first string> 3 <second string>".
                        String msg = new UserTerminalDefault(
                                terminal.userterminalid).getInfo().name
                                + " "
                                + context.getString(R.string.received_message1)
                                + " "
                                + count
                                + " "
                                + context
                                .getString(R.string.received_message2);

                        Notification notify;

                        // A new builder is created per terminal, so settings from one notification
                        // do not carry over to the next.
                        Notification.Builder builder = null;
                        // On API 26 and above a notification needs a channel. The same channel id
                        // is registered on every iteration, and registering an existing id does
                        // not create a second channel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String CHANNEL_ID = "channel_1";
                            // The channel is named after the app and has high importance.
                            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appname, NotificationManager.IMPORTANCE_HIGH);
                            if (mNM != null) {
                                mNM.createNotificationChannel(channel);
                            }
                            builder = new Notification.Builder(context, CHANNEL_ID);
                        } else {
                            builder = new Notification.Builder(context);
                        }
                        // The title comes from the same resource as appname.
                        builder.setContentTitle(context.getString(R.string.app_str_name))
                                .setContentText(msg)
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.ic_launcher) //这里设置通知栏图标
                                .setLargeIcon(largeIcon)
                                .setContentIntent(pi);

                        // The preference is applied only to the first notification, as in
                        // showNotification.
                        if (len == 1) {
                            switch (pref) {
                                case "1":
                                    notify = builder.build();
                                    notify.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    break;
                                case "2":
                                    notify = builder
                                            .setDefaults(
                                                    Notification.DEFAULT_VIBRATE)
                                            .setVibrate(
                                                    new long[]{1000L, 1000L,
                                                            1000L, 1000L,
                                                            1000L}).build();
                                    break;
                                case "3":
                                    notify = builder
                                            .setDefaults(
                                                    Notification.DEFAULT_VIBRATE)
                                            .setVibrate(
                                                    new long[]{1000L, 1000L,
                                                            1000L, 1000L,
                                                            1000L}).build();
                                    notify.sound = RingtoneManager
                                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    break;
                                default:
                                    notify = builder.build();
                                    break;
                            }
                        } else {
                            // Later notifications re-set the title, text and icons, and also add
                            // the ticker, which the shared setup above leaves out.
                            notify = builder
                                    .setContentTitle(appname)
                                    .setContentText(msg)
                                    .setTicker(ticker)
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    // icon from resources
                                    .setLargeIcon(largeIcon)
                                    .setContentIntent(pi).build();

                        }
                        // Ids start at 0 and count up per terminal, so a later pass with the same
                        // terminals replaces these notifications instead of stacking new ones.
                        mNM.notify(i, notify);
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Package-private variant that opens SplashActivity_ with the Terminal object as an extra and
     * a cleared task. On API 21 and above the notification content is also visible on the lock
     * screen. Its selection and preference logic matches showNotification.
     */
    void showSpecialNotifycation() {

        // Foreground status is checked with PlatformUtil, the same as in showNotification.
        if (!PlatformUtil.isRunningForeground(context)) {
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            String pref = appDefault.getNotifycationPref();
            String appname = context.getResources().getString(
                    R.string.app_str_name);
            Bitmap largeIcon = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.ic_launcher);
            String ticker = context.getString(R.string.new_message);

            List<TerminallistResult.Terminal> list = new UserDefault(userid).getTerminals();
            if (list != null) {
                int len = 0;
                int i = 0;
                for (TerminallistResult.Terminal terminal : list) {

                    int count = getMsgCount(terminal.terminalid);
                    if (count > 0) {
                        len++;
                        // ACTION_MAIN with the launcher category, pointed at the splash screen, so
                        // a tap starts like an app launch.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setClass(context, SplashActivity_.class);
                        intent.putExtra("terminal", terminal);
                        // With CLEAR_TASK, any existing task is dropped before the splash screen
                        // starts.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PendingIntent pi = PendingIntent.getActivity(context,
                                100 + i, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        String msg = new UserTerminalDefault(
                                terminal.userterminalid).getInfo().name
                                + context
                                        .getString(R.string.received_message1)
                                + count
                                + context
                                        .getString(R.string.received_message2);

                        Notification notify;
                        // One compat builder per terminal, so settings from earlier iterations do
                        // not leak into the next notification.
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                                context);
                        // VISIBILITY_PUBLIC shows the full content on a secure lock screen. It is
                        // set only on API 21 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                        }
                        // Only the first qualifying terminal uses the preference, and the rest are
                        // silent.
                        if (len == 1) {
                            switch (pref) {
                                case "1":
                                    notify = mBuilder
                                            .setContentTitle(appname)
                                            .setContentText(msg)
                                            .setTicker(ticker)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.notification_small)
                                            // icon from resources
                                            .setLargeIcon(largeIcon)
                                            .setContentIntent(pi).build();
                                    notify.sound = RingtoneManager
                                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    break;
                                case "2":
                                    notify = mBuilder
                                            .setContentTitle(appname)
                                            .setContentText(msg)
                                            .setTicker(ticker)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.notification_small)
                                            // icon from resources
                                            .setLargeIcon(largeIcon)
                                            .setContentIntent(pi)
                                            .setDefaults(
                                                    Notification.DEFAULT_VIBRATE)
                                            .setVibrate(
                                                    new long[]{1000L, 1000L,
                                                            1000L, 1000L,
                                                            1000L}).build();
                                    break;
                                case "3":
                                    notify = mBuilder
                                            .setContentTitle(appname)
                                            .setContentText(msg)
                                            .setTicker(ticker)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.notification_small)
                                            // icon from resources
                                            .setLargeIcon(largeIcon)
                                            .setContentIntent(pi)
                                            .setDefaults(
                                                    Notification.DEFAULT_VIBRATE)
                                            .setVibrate(
                                                    new long[]{1000L, 1000L,
                                                            1000L, 1000L,
                                                            1000L}).build();
                                    notify.sound = RingtoneManager
                                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    break;
                                default:
                                    notify = mBuilder
                                            .setContentTitle(appname)
                                            .setContentText(msg)
                                            .setTicker(ticker)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.notification_small)
                                            // icon from resources
                                            .setLargeIcon(largeIcon)
                                            .setContentIntent(pi).build();
                                    break;
                            }
                        } else {
                            notify = mBuilder
                                    .setContentTitle(appname)
                                    .setContentText(msg)
                                    .setTicker(ticker)
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.drawable.notification_small)
                                    // icon from resources
                                    .setLargeIcon(largeIcon)
                                    .setContentIntent(pi).build();

                        }
                        // Uses the same id scheme as the other variants, so each terminal replaces
                        // only its own previous notification.
                        mNM.notify(i, notify);
                        i++;
                    }
                }
            }

        }

    }

    /**
     * Adds the per-table counts for this user and terminal across the eight event tables, plus
     * ChatUtil's unread chat count. Kick-user rows are not counted. For example, two low-battery
     * rows and one unread chat give 3.
     */
    private int getMsgCount(String terminalid) {
        return DBUtils.getMsgCount(context, userid, terminalid,
                MyContentProvider.AUTHPASS_URI)
                + DBUtils.getMsgCount(context, userid, terminalid,
                MyContentProvider.AUTHPHONE_URI)
                + DBUtils.getMsgCount(context, userid, terminalid,
                MyContentProvider.OWNERCHANGE_URI)
                + DBUtils.getMsgCount(context, userid, terminalid,
                MyContentProvider.ISCHAGER_URI)
                + DBUtils.getMsgCount(context, userid, terminalid,
                MyContentProvider.ISLOWBAT_URI)
                + DBUtils.getMsgCount(context, userid, terminalid,
                MyContentProvider.PUSHFENCING_URI)
                + DBUtils.getMsgCount(context, userid, terminalid,
                MyContentProvider.SOSMSG_URI)
                + DBUtils.getMsgCount(context, userid, terminalid,
                MyContentProvider.DETACH_NOTICE_URI)
                + ChatUtil.getUnreadMsgCount(context, userid, terminalid);
    }

    /**
     * Hands an SOS follow-up to CmdIntentService for one terminal, with the action set to "300"
     * and the terminal id as an extra.
     */
    private void sosReceived(String terminalid) {

        Intent intent = new Intent(context, CmdIntentService.class);
        intent.putExtra("terminalid", terminalid);
        // The service picks its work from the action string.
        intent.setAction("300");
        context.startService(intent);
    }
}
