package com.selravan.kids.networknew.response;

import com.selravan.kids.network.socket.response.BasicResult;

import java.io.Serializable;
import java.util.List;

public class QueryGroupInfoResult extends BasicResult {
    public List<Data> result;

    /**
     * Serializable so that a Terminal can write its list of members into a Parcel.
     */
    public static class Data implements Serializable {
        public String openuserid;
        public String openuserkey;
        public String openuserterminalid;
        public String relation;
        public String openuserimageurl;
    }
}
