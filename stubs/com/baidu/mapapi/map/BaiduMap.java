// Stand-in for the Baidu Map SDK (not served by any registry here): keeps the overlays, the camera and the
// listeners of a MapView, and calls the listeners where the map would: camera changes, taps and
// drags on the view, and the first layout. It draws no tiles.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * MapView hands this class its layout and touch events. A drag pans the camera at the Projection
 * scale. A short tap hits the last-added visible marker under it, and reports a map click when it
 * hits none.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /** Moves the camera at once; the status listener hears of it on the main looper. */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight());
        final MapStatus moved = status;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (statusChangeListener != null) {
                statusChangeListener.onMapStatusChangeStart(moved);
                statusChangeListener.onMapStatusChange(moved);
                statusChangeListener.onMapStatusChangeFinish(moved);
            }
        });
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * This is ignored in this stub, unlike the Baidu SDK, where it turns the my-location layer on.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on a marker, as the map reports it. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    void loaded() {
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }

    private float downX, downY, lastX, lastY;

    void touch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                break;
            // A drag here only pans and reports onMapStatusChange, with no start call first, and
            // pinch zoom is not handled. The Baidu SDK reports the start of a gesture and zooms on
            // a pinch.
            case MotionEvent.ACTION_MOVE:
                if (uiSettings.scroll) {
                    double perPixel = Projection.degreesPerPixel(status.zoom);
                    status = new MapStatus(new LatLng(status.target.latitude + (y - lastY) * perPixel,
                            status.target.longitude - (x - lastX) * perPixel), status.zoom);
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChange(status);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                int slop = (int) (24 * view.getResources().getDisplayMetrics().density);
                if (Math.abs(x - downX) < slop && Math.abs(y - downY) < slop) {
                    tap(x, y, slop);
                } else if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeFinish(status);
                }
                break;
        }
    }

    private void tap(float x, float y, int slop) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && overlay.isVisible()) {
                Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
                if (Math.abs(p.x - x) < slop && Math.abs(p.y - y) < slop) {
                    clickMarker((Marker) overlay);
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
