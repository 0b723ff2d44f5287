// Stand-in for the Baidu Map SDK (not served by any registry here): a shape kept on the BaiduMap until removed or cleared.
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;
    BaiduMap map;
    private boolean visible = true;

    Overlay(OverlayOptions options, BaiduMap map) {
        this.options = options;
        this.map = map;
    }

    public boolean isRemoved() {
        return map == null;
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
