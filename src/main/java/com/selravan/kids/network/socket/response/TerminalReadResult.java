/*
 * Holds a reply that groups one terminal's notices by kind: charging and low-battery flags, fence
 * pushes, sos messages and detach states. Every entry carries a time, and the fence, sos and
 * detach entries also carry a gaodelng and gaodelat pair of doubles.
 */
package com.selravan.kids.network.socket.response;

import java.util.List;

public class TerminalReadResult extends BasicResult {
    public Result result;

    public static class Result {
        public String terminalid;
        public String userterminalname;
        public List<IsChager> ischager;
        public List<IsLowbat> islowbat;
        public List<PushFencing> pushfencing;
        public List<Sosmsg> sosmsg;
        public List<IsDetached> isdetached;
    }

    public static class IsChager {
        public boolean ischager;
        public String time;
    }

    public static class IsLowbat {
        public boolean islowbat;
        public String time;
    }

    public static class PushFencing {
        public String time;
        public double gaodelng;
        public double gaodelat;
        public String fencingid;
        public String fencingname;
        public String pushdesc;
        public int notice;
    }

    public static class Sosmsg {
        public double gaodelng;
        public double gaodelat;
        public String pushdesc;
        public String time;
    }

    public static class IsDetached {
        /**
         * Unlike the ischager and islowbat flags, this state arrives as an int rather than a
         * boolean.
         */
        public int isdetached;
        public String time;
        public double gaodelng;
        public double gaodelat;
    }
}
