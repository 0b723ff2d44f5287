/*
 * Holds a reply whose record is all text: userid, userkey, username, nickname, products and
 * videouserid.
 */
package com.selravan.kids.network.socket.response;

public class LoginResult extends BasicResult {
    public Result result;

    public static class Result {
        public String userid;
        public String userkey;
        public String username;
        public String nickname;
        public String products;
        public String videouserid;
    }
}
