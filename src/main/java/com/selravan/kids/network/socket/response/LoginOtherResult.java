/*
 * Holds a reply whose record is all text: type, userid, userkey, username, products, videouserid,
 * two phone fields and an areacode.
 */
package com.selravan.kids.network.socket.response;

public class LoginOtherResult extends BasicResult {
    public Result result;

    public static class Result {
        public String type;
        public String userid;
        public String userkey;
        public String username;
        public String products;
        public String videouserid;
        public String phone;
        public String phonea;
        public String areacode;
    }
}
