// Stand-in for the Baidu Map SDK (not served by any registry here): a point overlay with an icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    Marker(MarkerOptions options, BaiduMap map) {
        super(options, map);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).position;
    }
}
