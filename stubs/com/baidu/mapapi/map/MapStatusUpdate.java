// Stand-in for the Baidu Map SDK (not served by any registry here): a camera change; a null target or a NaN zoom keeps the current one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            float fit = current.zoom;
            if (width > 0 && height > 0) {
                double perPixel = Math.max((bounds.northeast.longitude - bounds.southwest.longitude) / width,
                        (bounds.northeast.latitude - bounds.southwest.latitude) / height);
                fit = (float) Math.min(Projection.MAX_ZOOM, Math.log(360 / (256 * perPixel)) / Math.log(2));
            }
            return new MapStatus(bounds.getCenter(), fit);
        }
        return new MapStatus(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
