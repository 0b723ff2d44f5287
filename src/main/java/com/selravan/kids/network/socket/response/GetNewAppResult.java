/*
 * Reply whose result carries a single url string beside code and desc.
 */
package com.selravan.kids.network.socket.response;

public class GetNewAppResult extends BasicResult {
    public Result result;

    public static class Result {
        public String url;
    }
}
