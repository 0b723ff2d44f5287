/*
 * Holds one terminalid's messages split into voice and image entries, each with a time, a msgid
 * and an integer kind, category or imgType.
 */
package com.selravan.kids.network.socket.response;

import java.util.List;

public class QueryChatMsgResult extends BasicResult {
    public Result result;

    public static class Result {
        public String terminalid;
        public List<Voice> voice;
        public List<Img> img;
    }

    public static class Voice {
        public String time;
        public String msgid;
        public int category;
    }

    public static class Img {
        public String time;
        public String msgid;
        public int imgType;
    }
}
