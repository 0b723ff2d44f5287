/*
 * Holds a reply whose payload is the single integer showfirstads.
 */
package com.selravan.kids.network.socket.response;

public class QueryChannelConfigResult extends BasicResult {
    public Result result;

    public static class Result {
        public int showfirstads;
    }
}
