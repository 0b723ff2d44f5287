/*
 * Reply carrying a terminal's track as a list of points. Besides the server's fields, each Data
 * holds map coordinates, links to neighbouring points through next/pre and nextRel/preRel, an
 * optional polyline and a dummy flag; rotate starts at 361.
 */
package com.selravan.kids.network.socket.response;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class LocusResult extends BasicResult {
    public List<Data> result;

    public static class Data {
        public int battery;
        public String mode;// "GPS",
        public String address;// "",
        public int movetype;
        public String dateTime;// "2015-11-16 23:19:32"
        public boolean isDummy;

        public LatLng latlng;
        public int googleLat,googleLng;
        public int origilat,origilng;
        public Data next, pre;
        public Data nextRel, preRel;
        public int batteryBar;
        public float rotate = 361;
        public List<LatLng> polylinePoints;
        public int positiontype;
    }
}
