/*
 * Holds a reply that wraps a list of friends, each with friendid, relation and phonenumber as
 * text.
 */
package com.selravan.kids.network.socket.response;

import java.util.List;

public class QueryFriendResult extends BasicResult {
    public Result result;

    public static class Result {
        public List<Friend> friends;
    }

    public static class Friend {
        public String friendid;
        public String relation;
        public String phonenumber;
    }
}
