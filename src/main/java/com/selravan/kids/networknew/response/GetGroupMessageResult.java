/*
 * Holds a reply whose voiceGroupList holds messages of every kind, told apart by fileType, each
 * with the sender's openuserid, a msgid, an upType and its add time.
 */
package com.selravan.kids.networknew.response;

import com.selravan.kids.network.socket.response.BasicResult;

import java.util.List;

public class GetGroupMessageResult extends BasicResult {
    public Result result;

    public static class Result {
        public List<Voice> voiceGroupList;
    }

    public static class Voice {
        public int upType;
        public String openuserid;
        /**
         * Milliseconds since the epoch, as text.
         */
        public String longadddatetime;
        public String msgid;
        /**
         * 1 voice, 2 picture, 3 text.
         */
        public int fileType;
    }
}
