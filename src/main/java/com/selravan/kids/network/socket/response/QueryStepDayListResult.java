package com.selravan.kids.network.socket.response;

import java.util.List;

public class QueryStepDayListResult extends BasicResult {
    public Data result;

    public static class Data {
        /** One entry a day: date as yyyy-MM-dd and the watch's steps that day. */
        public List<Day> list;
    }

    public static class Day {
        public String date;
        public int steps;
    }
}
