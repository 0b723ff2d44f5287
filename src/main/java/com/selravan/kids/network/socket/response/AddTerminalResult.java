/*
 * Reply whose result holds one terminal's ids, owner phone and the ints confirmstate, isOwner, gps
 * and relatives, beside the inherited code and desc.
 */
package com.selravan.kids.network.socket.response;

public class AddTerminalResult extends BasicResult {
    public Result result;

    public static class Result {
        public int confirmstate;
        public int isOwner;
        public int gps;
        public int relatives;
        public String terminalid;
        public String userterminalid;
        public String ownerphone;
    }
}
