/*
 * Runs a watch's location requests on a background thread through NetUtil.execute and reports
 * numbered statuses to a LocationCallBack. requestLocation sends an active-location request,
 * reports that reply through report, then polls the last position every POLL_INTERVAL. It ends
 * with status 200 and the first fix not older than the reply's curdatetime, or with 102 once the
 * callback's request number changes or its timeout is used up. syncTime sends a time-sync request
 * and reports only that reply. Every status goes through deliver, which drops it if the callback's
 * request number has moved on since the call.
 */
package com.selravan.kids.mvp.location;

import com.android.volley.socket.SocketClient;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.network.Parser;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.ActiveLocationParams;
import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.network.socket.request.LocationParams;
import com.selravan.kids.network.socket.request.SyncTimeParams;
import com.selravan.kids.network.socket.response.LocationResult;

import common.utils.NetUtil;

/**
 * Active location: asks the watch for its position, then polls the last position until one
 * reported at or after the request arrives, or the callback's time runs out.
 */
public class MyLocationClient {

    /**
     * Milliseconds, since it is passed to Thread.sleep.
     */
    private static final long POLL_INTERVAL = 2000;

    public static void requestLocation(final LocationCallBack callBack, final String userkey, final String userid, final String tid) {
        // The request number at call time; deliver and the poll loop compare against it, so a
        // newer request on the same callback silences this one.
        final int request = callBack.getRequest();
        NetUtil.execute(new Runnable() {
            @Override
            public void run() {
                LocationResult asked = send(new ActiveLocationParams(userkey, userid, tid));
                if (!report(callBack, request, asked)) {
                    return;
                }
                // Later fixes are compared to this time with String.compareTo, so the order holds
                // only when both times share a fixed-width, year-first text layout.
                String askedTime = asked.result.get(0).curdatetime;
                // Both conditions are read anew on each pass, so the loop ends through the timeout
                // only once getTimeout falls to zero or below.
                while (callBack.getRequest() == request && callBack.getTimeout() > 0) {
                    try {
                        Thread.sleep(POLL_INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread with no status delivered at all.
                        return;
                    }
                    LocationResult fix = send(new LocationParams(userkey, tid));
                    // A null reply, a non-zero code or an empty list is not an error here; the
                    // loop just polls again.
                    if (fix != null && fix.code == 0 && fix.result.size() != 0
                            && fix.result.get(0).datetime.compareTo(askedTime) >= 0) {
                        deliver(callBack, request, 200, fix.result.get(0));
                        return;
                    }
                }
                // Sent when the loop ends without a fix; if it ended because the request changed,
                // deliver drops this too.
                deliver(callBack, request, 102, null);
            }
        });
    }

    public static void syncTime(final LocationCallBack callBack, final String userkey, final String userid, final String tid) {
        final int request = callBack.getRequest();
        NetUtil.execute(new Runnable() {
            @Override
            public void run() {
                report(callBack, request, send(new SyncTimeParams(userkey, userid, tid)));
            }
        });
    }

    /**
     * Reports 1 (no reply), 2 (refused) or 101 with the reply's curdatetime; true on 101.
     */
    private static boolean report(LocationCallBack callBack, int request, LocationResult reply) {
        if (reply == null) {
            deliver(callBack, request, 1, null);
            return false;
        }
        if (reply.code != 0 || reply.result.size() == 0) {
            deliver(callBack, request, 2, null);
            return false;
        }
        deliver(callBack, request, 101, reply.result.get(0));
        return true;
    }

    private static void deliver(LocationCallBack callBack, int request, int status, LocationResult.Data data) {
        // Outcomes of a superseded request are discarded rather than shown.
        if (callBack.getRequest() == request) {
            callBack.onReceiveLocation(status, data);
        }
    }

    /**
     * Blocks the calling thread on a socket round trip, so it runs only inside the executed
     * Runnables; any exception becomes null, which report turns into status 1.
     */
    private static LocationResult send(BasicParams params) {
        try {
            // The listener is null because the reply is taken from performRequest's return value,
            // not from a callback.
            return Parser.parse(SocketClient.initSocketNetwork(MyApplication.getInstance())
                    .performRequest(new SocketRequest<>(params, null)), LocationResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
