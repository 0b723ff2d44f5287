/*
 * Holds a reply whose payload carries two integers, iflogin and state.
 */
package com.selravan.kids.network.socket.response;

public class HeartRateActiveResult2 extends BasicResult {
    public Result result;

    public static class Result {
        public int iflogin;
        public int state;
    }
}
