/*
 * Holds a reply listing profile records: name, relation, birthday, grade and two mobile numbers
 * with their area codes as text, and gender, height, weight and mobiletype as integers.
 */
package com.selravan.kids.network.socket.response;

import java.util.List;

public class QueryUserTerminalInfoResult extends BasicResult {
    public List<Data> result;

    public static class Data {
        public String name;
        public String relation;
        public String birthday;
        public String grade;
        public String mobile;
        public String mobile2;
        public String areacode;
        public String areacode2;
        public int gender;
        public int height;
        public int weight;
        public int mobiletype;
    }
}
