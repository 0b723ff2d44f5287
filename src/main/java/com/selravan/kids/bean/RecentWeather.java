/*
 * Holds the weather for one city in retData. It carries the city name and today's type, week,
 * temperatures, fengli and fengxiang, plus a list of Index entries. A forecast list follows, whose
 * days repeat the temperature, week, type and fengxiang fields. Every value is a String.
 */
package com.selravan.kids.bean;

import java.util.List;

/**
 * The weather of a city today and for the coming days.
 */
public class RecentWeather {
    public RetData retData;

    public static class RetData {
        public String city;
        public Today today;
        public List<Forecast> forecast;
    }

    public static class Today {
        public String type;
        public String week;
        public String curTemp;
        public String fengli;
        public String fengxiang;
        public String hightemp;
        public String lowtemp;
        public List<Index> index;
    }

    public static class Index {
        public String name;
        public String details;
        public String index;
        public String otherName;
    }

    public static class Forecast {
        public String hightemp;
        public String lowtemp;
        public String week;
        public String type;
        public String fengxiang;
    }
}
