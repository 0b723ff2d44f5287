/*
 * Reply whose result.terminallist gives, for each terminal id, four int counts: usercount,
 * terminalcount, chatcount and imgcount.
 */
package com.selravan.kids.network.socket.response;

import java.util.List;

public class GetPushNotificationResult extends BasicResult {
    public Result result;

    public static class Result {
        public List<MessageCount> terminallist;
    }

    public static class MessageCount {
        public String terminalid;
        public int usercount;
        public int terminalcount;
        public int chatcount;
        public int imgcount;
    }
}
