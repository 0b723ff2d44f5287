// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    Overlay newOverlay(BaiduMap map) {
        return new Overlay(this, map);
    }
}
