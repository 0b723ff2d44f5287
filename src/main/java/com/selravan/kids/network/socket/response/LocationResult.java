/*
 * Reply carrying a list of terminal position records. Each Data holds the reported address,
 * positioning mode, timestamps, status, movement type, battery and position type, plus a Baidu
 * LatLng and two integer coordinate pairs.
 */
package com.selravan.kids.network.socket.response;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class LocationResult extends BasicResult {
    public List<Data> result;

    public static class Data {
        public String terminalid;
        public String address;
        public String mode;// "GPS",
        public String curdatetime;// "2015-11-04 11:17:34",
        public int status;// 11,
        public String datetime;// "2015-11-04 10:57:00",
        public int movetype;
        public int battery;
        public int positiontype;

        public LatLng latlng;

        public int origilat,origilng;

        public int googleLat,googleLng;
        public int batteryBar;
    }
}
