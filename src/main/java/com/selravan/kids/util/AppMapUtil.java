/*
 * Draws on the app's map and configures it. It sets up map views and their map type from the
 * user's saved setting, places location markers, replays track points as markers joined by
 * polylines, and draws circle or polygon fences with scaled labels. Coordinates arrive as integers
 * in millionths of a degree and are divided by 1E6 before use. Track lists must pass through
 * processLocusData before showLocus, because that pass fills in each point's neighbours, heading
 * and line segment. A static map keeps the newest datetime per terminal for showLocation.
 */
package com.selravan.kids.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;

import cn.brinobex.product.util.ProductUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.R;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.mvp.map.BitmapHolder;
import com.selravan.kids.network.socket.response.FencingListResult;
import com.selravan.kids.network.socket.response.LocationResult;
import com.selravan.kids.network.socket.response.LocusResult;

import java.util.ArrayList;
import java.util.List;

public class AppMapUtil {

    /**
     * Values stored as the user's map setting. In setupMap, 2D and 3D both select the normal map
     * type.
     */
    public static final String MAP_UISETTINGS_2D = "2D";
    public static final String MAP_UISETTINGS_3D = "3D";
    public static final String MAP_UISETTINGS_SATELLITE = "SATELLITE";

    public static final int ZOOM_LEVEL = 15;

    private static final int POLYLINE_Z_INDEX = 1;
    private static final int START_POINT_Z_INDEX = 999;
    private static final int END_POINT_Z_INDEX = 1000;
    private static final int PHONE_LOCATION_Z_INDEX = 3;
    public static int OTHER_POINT_Z_INDEX = 2;

    private static final double FISH_MARKER_LARGE_SIZE = 0.08;

    private static final int MOVE_ANIMATION_TIME = 500;

    private static final float DEF_BEARING = 0;

    /**
     * Fence fill uses the shared blue tone at alpha 77 of 255, so the map stays visible beneath
     * it.
     */
    private static final int FENCING_COLOR = Color.argb(77, 0x2B, 0x86, 0xB2);
    private static final int FENCING_RADIUS_SIZE = 1;
    /**
     * A one-pixel transparent stroke, so fences show no visible border.
     */
    private static final int FENCING_RADIUS_COLOR = Color.TRANSPARENT;
    /**
     * Set by init(Context) from dp to pixels and then doubled. The width is the target width for
     * fence label icons.
     */
    private static int FENCING_LABEL_WIDTH;
    private static int FENCING_LABEL_HEIGHT;

    private static String FENCING_HOME_STR = "";
    private static String FENCING_SCHOOL_STR = "";
    /**
     * Starting zoom used by init(MapView) and addMainLocal.
     */
    private static float DEF_MAP_ZOOM_LEVEL = ZOOM_LEVEL;

    // Latest datetime seen per terminal id
    private static SimpleArrayMap<String, String> times = new SimpleArrayMap<>();

    /**
     * Converts 50 by 38 dp to pixels and doubles both values. It also reads the localized home and
     * school fence names, which showFencing compares against each fence's name.
     */
    public static void init(Context context) {
        FENCING_LABEL_WIDTH = ProductUtil.dpToPxInt(context, 50);
        FENCING_LABEL_HEIGHT = ProductUtil.dpToPxInt(context, 38);
        FENCING_LABEL_WIDTH = FENCING_LABEL_WIDTH * 2;
        FENCING_LABEL_HEIGHT = FENCING_LABEL_HEIGHT * 2;
        FENCING_HOME_STR = context.getString(R.string.fence_home);
        FENCING_SCHOOL_STR = context.getString(R.string.fence_school);
    }

    /**
     * Returns without change if the view, its map or its context is null. Otherwise it hides the
     * zoom and scale controls and the compass, disables tilt gestures, keeps scroll, zoom and
     * rotate, animates to the default zoom and applies the saved map type.
     */
    public static void init(MapView mapView) {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        Context context = mapView.getContext();
        if (context == null)
            return;
        BaiduMap mBaiduMap = mapView.getMap();
        UiSettings settings = mBaiduMap.getUiSettings();

        mapView.showZoomControls(false);
        settings.setCompassEnabled(false);
        settings.setScrollGesturesEnabled(true);
        settings.setZoomGesturesEnabled(true);
        settings.setOverlookingGesturesEnabled(false);
        settings.setRotateGesturesEnabled(true);
        mapView.showScaleControl(false);
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(DEF_MAP_ZOOM_LEVEL));
        setupMap(mapView);
    }

    /**
     * Removes every overlay from the map. A null view or map is ignored.
     */
    public static void clean(MapView mapView){
        if(mapView==null || mapView.getMap()==null)
            return;
        BaiduMap mBaiduMap = mapView.getMap();
        mBaiduMap.clear();
    }

    /**
     * A position of (0,0) is treated as no position and skipped. The map is cleared first, so this
     * marker becomes the only overlay, and then the camera moves to it at the default zoom.
     */
    public static void addMainLocal(MapView mapView, LatLng oGeoPoint) {
        if(mapView==null
                || mapView.getMap()==null
                || oGeoPoint ==null
                ||(oGeoPoint.latitude==0 && oGeoPoint.longitude==0))
            return;
        Context context = mapView.getContext();
        if(context==null)
            return;
        BaiduMap mBaiduMap = mapView.getMap();
        mBaiduMap.clear();
        MarkerOptions makerOptions = getLocalIcon(context);
        makerOptions.position(oGeoPoint);
        mBaiduMap.addOverlay(makerOptions);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(oGeoPoint, DEF_MAP_ZOOM_LEVEL));
    }

    /**
     * Reads the map type saved for the current user and falls back to 2D when nothing is saved.
     */
    public static void setupMap(MapView mapView) {
        UserDefault userDefault = new UserDefault(new AppDefault().getUserid());
        String settings = userDefault.getMapUISettings();
        settings = settings == null ? MAP_UISETTINGS_2D : settings;
        setupMap(mapView, settings);
    }

    /**
     * The settings string must not be null, because a switch on null throws. An unknown value
     * leaves the map type unchanged but still disables tilt and the zoom controls.
     */
    public static void setupMap(MapView mapView, String settings) {
        BaiduMap baiduMap = mapView.getMap();
        switch (settings) {
            case MAP_UISETTINGS_2D:
            case MAP_UISETTINGS_3D:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
            case MAP_UISETTINGS_SATELLITE:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                break;
        }
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);
        mapView.showZoomControls(false);
    }

    /**
     * Parses "lat,lng" in millionths of a degree, e.g. "39900000,116400000" gives (39.9, 116.4).
     * Fewer than two parts, or parts that are not numbers, throw.
     */
    public static LatLng LatLng(String location) {
        String temp[] = location.split(",");
        LatLng oGeoPoint = new LatLng(Double.parseDouble(temp[0]) / 1E6, Double.parseDouble(temp[1]) / 1E6);
        return oGeoPoint;
    }

    /**
     * Builds a non-draggable marker at z-index 0, anchored at the icon's bottom centre so the
     * pin's tip sits on the position the caller sets.
     */
    public static MarkerOptions getLocalIcon(Context context) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(false);
        markerOptions.zIndex(0);
        markerOptions.anchor(0.5f, 1);
        markerOptions.icon(getLocalIconBitmap(context));
        return markerOptions;
    }

    /**
     * Scales the pin drawable to 8% of the display width, e.g. a 1080-pixel display gives an
     * 86-pixel-wide icon with its height scaled in proportion.
     */
    public static BitmapDescriptor getLocalIconBitmap(Context context) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_local_icon);
        Bitmap bitmap = descriptor.getBitmap();
        double width = ProductUtil.getDisplayWidth(context);
        width = width * FISH_MARKER_LARGE_SIZE;
        bitmap = bitmapZoom(bitmap, (int) width);
        descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        return descriptor;
    }

    /**
     * Scales uniformly so the width becomes maxSize, e.g. 200×100 with maxSize 50 gives ratio 0.25
     * and a 50×25 result. A null bitmap or a maxSize that is not positive returns null.
     */
    public static Bitmap bitmapZoom(Bitmap bitmap, int maxSize) {
        if (bitmap == null || maxSize <= 0) {
            return null;
        }
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        float ratio = (float) maxSize / (float) originWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
        return bitmap;
    }

    /**
     * The marker is anchored at its centre, so the middle of the dot sits on the point.
     */
    public static Overlay showPhoneLocation(BaiduMap baiduMap, LatLng point){
        MarkerOptions marker = new MarkerOptions();
        marker.position(point).anchor(0.5f,0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.mylocation));
        return baiduMap.addOverlay(marker);
    }

    /**
     * Replaces data.datetime with the newest time seen for its terminal and stores the converted
     * point in data.latlng, both on the caller's object. When toCenter is set, the camera moves to
     * the point at zoom 16 before the pin is added.
     */
    public static Overlay showLocation(Context context, BaiduMap baiduMap, LocationResult.Data data, boolean toCenter) {
        data.datetime = getDateTime(data.terminalid, data.datetime);
        LatLng point = new LatLng(data.googleLat / 1E6, data.googleLng / 1E6);
        if (toCenter) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16));
        }
        data.latlng = point;
        return drawPoint(baiduMap, point, getLocalIconBitmap(context), 0.5f, 1f, DEF_BEARING);
    }

    private static Overlay drawPoint(BaiduMap mBaiduMap, LatLng oGeoPoint, BitmapDescriptor bitmap, float anchorX, float anchorY, float rotate) {
        MarkerOptions marker = new MarkerOptions();
        marker.position(oGeoPoint).anchor(anchorX, anchorY).icon(bitmap)
                .rotate(rotate);
        return mBaiduMap.addOverlay(marker);
    }

    // Returns the newer of the stored and the given datetime for the terminal
    public static String getDateTime(String terminalid, String netDatetime) {
        // Example: with "200" stored, a given "150" returns "200" and leaves the map as it is,
        // while "300" is stored and returned. If either value is not a number, the given value is
        // stored and returned.
        String oldDatetime = times.get(terminalid);
        if (oldDatetime != null) {
            try {
                long oldTime = Long.parseLong(oldDatetime);
                long newTime = Long.parseLong(netDatetime);
                if (newTime < oldTime) {
                    return oldDatetime;
                }
            } catch (Exception e) {
            }
        }
        times.put(terminalid, netDatetime);
        return netDatetime;
    }


    /**
     * Changes the list in place and returns it. The first point gets its latlng here, and each
     * later point gets its latlng when its predecessor is handled, along with pre, next and a
     * two-point segment from the previous point. Every point but the last gets a heading toward
     * its successor. An empty list comes back unchanged, and a single point gets only latlng.
     */
    public static List<LocusResult.Data> processLocusData(List<LocusResult.Data> datas) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            LocusResult.Data data = datas.get(i);
            if (i == 0) {
                LatLng geoPoint = new LatLng((data.googleLat / 1E6), (data.googleLng / 1E6));
                data.latlng = geoPoint;
            } else {
                data.pre = datas.get(i - 1);
            }
            if (i != size - 1) {
                data.next = datas.get(i + 1);
                // The heading comes from origilat and origilng, not from the googleLat and
                // googleLng values used for latlng.
                data.rotate = AppMapUtil.getRotate(data, data.next);
                LatLng nextGeoPoint = new LatLng((data.next.googleLat / 1E6), (data.next.googleLng / 1E6));
                data.next.latlng = nextGeoPoint;
                data.next.polylinePoints = new ArrayList<>();
                data.next.polylinePoints.add(data.latlng);
                data.next.polylinePoints.add(nextGeoPoint);
            }
        }
        return datas;
    }

    /**
     * Needs data prepared by processLocusData. For a real point it picks an icon by the point's
     * place in the track, moves the camera at the current zoom if the point is off screen, adds
     * the marker and optionally its line. Dummy points draw only their line and return null.
     */
    public static Overlay showLocus(BaiduMap baiduMap, LocusResult.Data data, boolean drawLine, MapView mapView, int weigth) {
        Overlay overlay;
        if (!data.isDummy) {
            BitmapDescriptor bitmap;
            float anchorX;
            float rotate;
            // A point with no predecessor is the track start and one with no successor is the end.
            // A one-point track counts as the start.
            if (data.pre == null) {
                bitmap = BitmapHolder.getStartPoint();
                anchorX = 0.5f;
                rotate = 0;
            } else if (data.next == null) {
                bitmap = BitmapHolder.getEndPoint();
                anchorX = 1;
                rotate = 0;
            } else {
                // Middle points pick an icon for positiontype 1, 2 or 3, with any other value
                // falling back to the type-2 icon, and they rotate by their heading.
                if (data.positiontype == 1) {
                    bitmap = BitmapHolder.getVioletPoint();
                }
                else if (data.positiontype == 2) {
                    bitmap = BitmapHolder.getBluePoint();
                }
                else if (data.positiontype == 3) {
                    bitmap = BitmapHolder.getWifiPoint();
                } else {
                    bitmap = BitmapHolder.getBluePoint();
                }
                anchorX = 0.5f;
                rotate = data.rotate;
            }
            if (isOutOfScreen(baiduMap, data.latlng, mapView)) {
                float zoomLevel = baiduMap.getMapStatus().zoom;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(data.latlng, zoomLevel));
            }
            // anchorX is passed as drawPoint's vertical anchor. The end icon is therefore anchored
            // at its bottom edge, and the start and middle icons at their centre.
            overlay = drawPoint(baiduMap, data.latlng, bitmap, 0.5f, anchorX, rotate);
            if (drawLine) {
                drawPolyLine(mapView, baiduMap, data, weigth);
            }
        }
        else {
            drawPolyLine(mapView, baiduMap, data, weigth);
            if (isOutOfScreen(baiduMap, data.latlng, mapView)) {
                float zoomLevel = baiduMap.getMapStatus().zoom;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(data.latlng, zoomLevel));
            }
            overlay = null;
        }
        return overlay;
    }

    /**
     * Draws the segment stored on this one point, not the whole track. With fewer than two points
     * nothing is added and null is returned. The line width is the caller's weigth and the colour
     * is the app main colour.
     */
    private static Overlay drawPolyLine(MapView mapView, BaiduMap baiduMap, LocusResult.Data data, int weigth) {
        if (data.polylinePoints == null) {
            data.polylinePoints = new ArrayList<LatLng>();
        }
        if (data.polylinePoints.size() < 2)
            return null;
        int color = ContextCompat.getColor(mapView.getContext(), R.color.app_main_color);
        Overlay overlay = baiduMap.addOverlay(new PolylineOptions().points(data.polylinePoints).color(color).width(weigth).zIndex(POLYLINE_Z_INDEX));
        return overlay;
    }

    /**
     * Projects the point to screen pixels and returns true if it falls outside the view's width or
     * height. A 100-pixel band at the bottom also counts as outside. If projection fails, the
     * error is printed and the point is treated as on screen.
     */
    public static boolean isOutOfScreen(BaiduMap baiduMap, LatLng latLng, MapView mMapView) {
        try {
            Projection projection = baiduMap.getProjection();
            Point p = projection.toScreenLocation(latLng);
            if (p.x < 0 || p.x > mMapView.getWidth() || p.y < 0 || p.y > mMapView.getHeight() - 100) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Type 1 is a circle written as "lat,lng,radius"; any other type is a polygon written as
     * "lat,lng;lat,lng;...". The home and school names each get their own label icon, and all
     * others get the generic one.
     */
    public static void showFencing(BaiduMap baiduMap, FencingListResult.Data fencing) {
        int drawable = R.drawable.fencing_other;
        if (FENCING_HOME_STR.equals(fencing.fencingname)) {
            drawable = R.drawable.fencing_home;
        }
        else if (FENCING_SCHOOL_STR.equals(fencing.fencingname)) {
            drawable = R.drawable.fencing_school;
        }
        if (fencing.fencingtype == 1) {
            String temp[] = fencing.fencingdesc.split(",");
            // Circle text that does not have exactly three parts draws nothing.
            if (temp.length == 3) {
                double lat = Double.valueOf(temp[0]) / 1E6;
                double lng = Double.valueOf(temp[1]) / 1E6;
                int rx = Double.valueOf(temp[2]).intValue();
                drawCircleFencing(baiduMap, drawable, new LatLng(lat, lng), rx);
            }
        }
        else {
            // The reordered text is written back to the fence object.
            fencing.fencingdesc = sort(fencing.fencingdesc);
            List<LatLng> pointList = new ArrayList<>();
            String temp[] = fencing.fencingdesc.split(";");
            int maxIndex = 0;
            double maxSum = 0;
            double lat, lng;
            for (int index = 0; index < temp.length; index++) {
                String tempPoint = temp[index];
                String ponints[] = tempPoint.split(",");
                lat = Double.parseDouble(ponints[0]) / 1E6;
                lng = Double.parseDouble(ponints[1]) / 1E6;
                LatLng geoPoint = new LatLng(lat, lng);
                pointList.add(geoPoint);
                double sum = lat + lng;
                // Picks the first point with the largest lat+lng. Because maxSum starts at 0, a
                // point whose sum is not positive never wins.
                if (sum > maxSum) {
                    maxIndex = index;
                    maxSum = sum;
                }
            }
            // After sort, "5,5;2,2;1,1" has its largest sum at index 0 and stays as it is. In any
            // other case the first point moves to the end once more.
            if (maxIndex != 0) {
                pointList.add(pointList.remove(0));
            }
            drawPolygonFencing(baiduMap, drawable, pointList);
        }
    }

    // Moves the first point to the end unless it has the largest coordinate sum
    public static String sort(String fencingDesc) {
        // Requires integer coordinates, since parseInt throws otherwise. Ties go to the later
        // point. For example, "1,1;5,5;2,2" has sums 2, 10 and 4, so the result is "5,5;2,2;1,1".
        String temp[] = fencingDesc.split(";");
        int[] arr = new int[temp.length];
        for (int i = 0; i < temp.length; i++) {
            String tempPoint = temp[i];
            String ponints[] = tempPoint.split(",");
            int x = Integer.parseInt(ponints[0]);
            int y = Integer.parseInt(ponints[1]);
            arr[i] = x + y;
        }
        int maxIndex = 0;
        for (int j = 1; j < arr.length; j++) {
            if (arr[maxIndex] <= arr[j]) {
                maxIndex = j;
            }
        }
        if (maxIndex == 0) {
            return fencingDesc;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < temp.length; i++) {
                sb.append(temp[i]).append(";");
            }
            sb.append(temp[0]);
            return sb.toString();
        }
    }

    /**
     * Needs at least three points. The label's latitude is midway between points 0 and 1, and its
     * longitude is midway between points 1 and 2. For example, corners (4,4), (0,4), (0,0) put the
     * label at (2,2), the middle of that rectangle.
     */
    private static void drawPolygonFencing(BaiduMap baiduMap, int drawable, List<LatLng> pointList) {
        PolygonOptions options = new PolygonOptions();
        options.points(pointList).fillColor(FENCING_COLOR)
                .stroke(new Stroke(FENCING_RADIUS_SIZE, FENCING_RADIUS_COLOR));
        baiduMap.addOverlay(options);
        double mLatitude = pointList.get(1).latitude + (pointList.get(0).latitude - pointList.get(1).latitude) / 2;
        double mLongitude = pointList.get(2).longitude + (pointList.get(1).longitude - pointList.get(2).longitude) / 2;
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(drawable);
        Bitmap bitmap = descriptor.getBitmap();
        bitmap = bitmapZoom(bitmap, FENCING_LABEL_WIDTH);
        descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions marker = new MarkerOptions();
        marker.draggable(false)
                .anchor(0.5f, 1)
                .position(new LatLng(mLatitude, mLongitude))
                .icon(descriptor);
        baiduMap.addOverlay(marker);
    }

    /**
     * The radius is passed to the circle unchanged. The label sits with its bottom centre on the
     * circle's centre.
     */
    private static void drawCircleFencing(BaiduMap baiduMap, int drawable, LatLng center, int rx) {
        CircleOptions options = new CircleOptions();
        options.center(center).radius(rx)
                .fillColor(FENCING_COLOR)
                .stroke(new Stroke(FENCING_RADIUS_SIZE, FENCING_RADIUS_COLOR));
        baiduMap.addOverlay(options);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(drawable);
        Bitmap bitmap = descriptor.getBitmap();
        bitmap = bitmapZoom(bitmap, FENCING_LABEL_WIDTH);
        descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions marker = new MarkerOptions().draggable(false).anchor(0.5f, 1).position(center).icon(descriptor);
        baiduMap.addOverlay(marker);
    }


    public static float getRotate(LocusResult.Data data, LocusResult.Data next) {
        return getRotate(data.origilat, data.origilng, next.origilat, next.origilng);
    }

    // Heading in degrees from the start point to the end point
    public static float getRotate(double startLat, double startLng, double endLat, double endLng) {
        // x grows westward and y grows northward. asin gives -90 to 90 degrees, and westward moves
        // (x > 0) map to -rotate-180. For example, (0,0) to (1,1) gives x -1, y 1 and 45, while
        // (0,1) to (1,0) gives x 1, y 1 and returns -225. Identical points give NaN, which
        // Math.round turns into 0.
        double x = startLng - endLng;
        double y = endLat - startLat;
        double z = Math.sqrt(x * x + y * y);
        double a = Math.asin(y / z);
        float rotate = Math.round(a / Math.PI * 180);
        if (x > 0) {
            return 0 - rotate - 180;
        }
        return rotate;
    }

    // Converts GCJ-02 coordinates to BD-09, returns {lat, lon}
    public static double[] gcj2bd(double gg_lat, double gg_lon) {
        // Works in polar form. The radius and angle of (lon, lat) get small sine and cosine
        // corrections scaled by x_pi, and then fixed offsets are added to each axis.
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }


    /**
     * Read by gcj2bd. It is public and not final, so any assignment changes every later
     * conversion.
     */
    public static double x_pi = 52.35987755982988;
}
