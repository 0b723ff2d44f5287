package com.selravan.kids.bean;

/**
 * One day of the weather forecast: date "yyyy-MM-dd", day and night conditions, temperatures.
 */
public class HFForecastWeather {
    public String date;
    public Cond cond;
    public Tmp tmp;

    public static class Cond {
        public String code_d;
        public String txt_d;
        public String code_n;
        public String txt_n;
    }

    public static class Tmp {
        public String max;
        public String min;
    }
}
