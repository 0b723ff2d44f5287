/*
 * Holds a reply listing entries, each a phoneid paired with a Phone.
 */
package com.selravan.kids.network.socket.response;

import java.util.List;

public class QueryWhiteListResult extends BasicResult {
    public List<Data> result;

    public static class Data {
        public String phoneid;
        public Phone phone;
    }
}
