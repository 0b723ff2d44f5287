// Stand-in for the Baidu Map SDK (not served by any registry here): a plain linear mapping around the camera,
// 360 / (256 * 2^zoom) degrees a pixel, the camera target at the centre of the map view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    static final float MAX_ZOOM = 21;
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static double degreesPerPixel(float zoom) {
        return 360 / (256 * Math.pow(2, zoom));
    }

    public Point toScreenLocation(LatLng point) {
        double perPixel = degreesPerPixel(status.zoom);
        return new Point((int) Math.round(width / 2.0 + (point.longitude - status.target.longitude) / perPixel),
                (int) Math.round(height / 2.0 - (point.latitude - status.target.latitude) / perPixel));
    }

    public LatLng fromScreenLocation(Point point) {
        double perPixel = degreesPerPixel(status.zoom);
        return new LatLng(status.target.latitude - (point.y - height / 2.0) * perPixel,
                status.target.longitude + (point.x - width / 2.0) * perPixel);
    }
}
