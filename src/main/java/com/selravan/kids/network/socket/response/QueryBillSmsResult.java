package com.selravan.kids.network.socket.response;

import java.util.List;

public class QueryBillSmsResult extends BasicResult {
    public List<Sms> result;

    /** A text the carrier sent the watch, and when. */
    public static class Sms {
        public String content;
        public String time;
    }
}
