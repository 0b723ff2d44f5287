/*
 * Holds a reply that groups account notices for one terminalid into four lists: authpass,
 * authphone, ownerchange and kickuser. Every entry carries an imei and a time, and authphone
 * entries also carry a logid and a phone.
 */
package com.selravan.kids.network.socket.response;

import java.util.List;

public class UserReadResult extends BasicResult {
    public Result result;

    public static class Result {
        public String terminalid;
        public List<AuthPass> authpass;
        public List<AuthPhone> authphone;
        public List<OwnerChange> ownerchange;
        public List<KickUser> kickuser;
    }

    public static class AuthPass {
        public boolean ispass;
        public String imei;
        public String time;
    }

    public static class AuthPhone {
        public boolean version;
        public String imei;
        public String time;
        public String logid;
        public String phone;
    }

    public static class OwnerChange {
        public String imei;
        public String time;
    }

    public static class KickUser {
        public String imei;
        public String time;
    }
}
