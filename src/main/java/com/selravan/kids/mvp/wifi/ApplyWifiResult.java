package com.selravan.kids.mvp.wifi;

public class ApplyWifiResult extends BasicResult {
    public Result result;

    public static class Result {
        /**
         * 0 set, 10 the watch is off, 13 the watch is still working on it.
         */
        public int state;
        public boolean isPowerOff;
    }
}
