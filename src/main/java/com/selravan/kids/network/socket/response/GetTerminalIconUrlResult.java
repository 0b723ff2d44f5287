/*
 * Reply to a terminal icon lookup, carrying the full and narrow image URLs.
 */
package com.selravan.kids.network.socket.response;

public class GetTerminalIconUrlResult extends BasicResult {
    public Data result;

    public static class Data {
        public String imageurl;
        public String narrowimageurl;
    }
}
