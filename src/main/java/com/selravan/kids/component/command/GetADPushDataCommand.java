/*
 * Runs one synchronous request for the pushed advert and, on success, inserts a row into the
 * advertising table with isread 0 and a digits-only date. The return codes follow BaseCommand: 100
 * when offline or when the request itself fails with a VolleyError, 500 for a non-zero reply code,
 * a missing result or any other exception, and 200 after the insert. The nested params class is
 * the request body, and the nested result classes give the shape of the reply.
 */
package com.selravan.kids.component.command;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.socket.SocketClient;
import com.selravan.kids.component.MyContentProvider;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.network.Parser;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.network.socket.response.BasicResult;

import common.utils.NetUtil;

/**
 * Fetches the advert that an ad push named (its id stored in AppDefault.pushadid by
 * GetuiIntentService) and stores it, unread, in the advertising table, where the chat screens
 * list it.
 */
public class GetADPushDataCommand implements BaseCommand {
    private Context context;

    public GetADPushDataCommand(Context context) {
        this.context = context;
    }

    @Override
    public int execute() {
        // Checked first so that no socket is opened without a network; 100 asks the caller to
        // retry.
        if (!NetUtil.checkNet(context)) {
            return 100;
        }
        AppDefault appDefault = new AppDefault();
        try {
            NetworkResponse networkResponse = SocketClient.initSocketNetwork(context).performRequest(new SocketRequest(
                    new GetADPushDataParams(appDefault.getUserkey(), appDefault.getUserid(), appDefault.getPushadid()), null));
            GetADPushDataResult response = Parser.parse(networkResponse, GetADPushDataResult.class);
            // A null result would fail on the field reads below, so it is treated as a final
            // failure.
            if (response.code != 0 || response.result == null) {
                return 500;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("channel", response.result.channel);
            contentValues.put("title", response.result.title);
            contentValues.put("depict", response.result.depict);
            contentValues.put("imgUrl", response.result.imgUrl);
            contentValues.put("linkUrl", response.result.linkUrl);
            contentValues.put("isread", 0);
            // Strips dashes, spaces and colons, so "yyyy-MM-dd HH:mm:ss" becomes "yyyyMMddHHmmss";
            // a null time throws and ends in the 500 branch.
            contentValues.put("date", response.result.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", ""));
            context.getContentResolver().insert(MyContentProvider.ADVERTISING_URI, contentValues);
            return 200;
        } catch (VolleyError e) {
            // Transport failures are retried rather than dropped.
            return 100;
        } catch (Exception e) {
            e.printStackTrace();
            return 500;
        }
    }

    private static class GetADPushDataParams extends BasicParams {
        private String userkey;
        private String userid;
        private String pushadid;
        /**
         * A fixed channel value sent with every request.
         */
        private String channel = "\u5c0f\u83f2\u5b88\u62a4";

        GetADPushDataParams(String userkey, String userid, String pushadid) {
            super("getadpushdata");
            this.userkey = userkey;
            this.userid = userid;
            this.pushadid = pushadid;
        }
    }

    private static class GetADPushDataResult extends BasicResult {
        Advert result;
    }

    private static class Advert {
        String channel, title, depict, imgUrl, linkUrl, time;
    }
}
