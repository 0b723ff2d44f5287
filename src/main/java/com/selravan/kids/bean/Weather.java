/*
 * Today's weather of one city, nested in retData, with every value held as a string.
 */
package com.selravan.kids.bean;

/**
 * Today's weather of a city.
 */
public class Weather {
    public RetData retData;

    public static class RetData {
        public String city;
        public String weather;
        public String temp;
        public String l_tmp;
        public String h_tmp;
    }
}
