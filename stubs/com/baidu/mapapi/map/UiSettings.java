// Stand-in for the Baidu Map SDK (not served by any registry here): the gesture switches; the stand-in pans on a drag while scrolling is enabled.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean scroll = true;

    public void setCompassEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
