/*
 * init must run first, since it inflates the panel, adds it to the activity's container, finds its
 * fields and leaves it GONE. Both public show overloads turn their record into the private show,
 * which fills the fields, makes the panel visible and places it through update. When a record has
 * no address, the activity's getAddress is given the record and the address field. latLng is
 * shared by the navigation button and update; the activity must call update again whenever the
 * map's projection changes, or the panel stays at its old screen spot.
 */
package com.selravan.kids.mvp.map;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.R;
import com.selravan.kids.activities.AMapActivity;
import com.selravan.kids.network.socket.response.LocationResult;
import com.selravan.kids.network.socket.response.LocusResult;
import com.selravan.kids.util.TimeUtil;
import com.selravan.kids.util.UiUtil;

/**
 * The panel over the selected marker: watch name, time, battery, location mode, address and a
 * navigation button. It lies in the activity's info window container and follows its point
 * when the camera moves.
 */
public class InfoWindow {

    private final AMapActivity act;
    private final String terminalName;
    private View view;
    private TextView time_tv;
    private TextView battery_tv;
    private TextView positiontype_tv;
    private ImageView positiontype_iv;
    private TextView address_tv;
    /**
     * The last shown point; null until the first show, so update does nothing before then.
     */
    private LatLng latLng;
    /**
     * Pixels, from 36 dp, that lift the panel clear of the marker icon.
     */
    private int markerHeight;

    public InfoWindow(AMapActivity act, String terminalName) {
        this.act = act;
        this.terminalName = terminalName;
    }

    public void init() {
        view = View.inflate(act, R.layout.map_infowindow, null);
        act.getInfowindowContener().addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.infowindow_name_tv)).setText(terminalName);
        time_tv = (TextView) view.findViewById(R.id.infowindow_time_tv);
        battery_tv = (TextView) view.findViewById(R.id.infowindow_battery_tv);
        positiontype_tv = (TextView) view.findViewById(R.id.infowindow_positiontype_tv);
        positiontype_iv = (ImageView) view.findViewById(R.id.infowindow_positiontype_iv);
        address_tv = (TextView) view.findViewById(R.id.infowindow_address_tv);
        view.findViewById(R.id.infowindow_navi_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads latLng at click time, so it navigates to the most recently shown point.
                act.startNavigation(latLng, terminalName);
            }
        });
        markerHeight = ProductUtil.dpToPxInt(act, 36);
        // Hidden until show is called; isShowing depends on this.
        view.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void hide(boolean animate) {
        // Fades only when asked and when visible; the view is set to GONE in either case.
        if (animate && isShowing()) {
            view.startAnimation(AnimationUtils.loadAnimation(act, android.R.anim.fade_out));
        }
        view.setVisibility(View.GONE);
    }

    public void show(LocationResult.Data loc, BaiduMap baiduMap, MapView mapView) {
        show(loc.latlng, loc.datetime, loc.battery, loc.positiontype, loc.address, baiduMap, mapView);
        // Only an empty address triggers a lookup; the field is passed along with the record.
        if (TextUtils.isEmpty(loc.address)) {
            act.getAddress(loc, address_tv);
        }
    }

    /**
     * A track point's dateTime is in epoch seconds.
     */
    public void show(LocusResult.Data loc, BaiduMap baiduMap, MapView mapView) {
        // Seconds become milliseconds, e.g. "60" becomes 60000; a non-numeric dateTime throws
        // NumberFormatException from Long.parseLong.
        show(loc.latlng, TimeUtil.getTimeStr(Long.parseLong(loc.dateTime) * 1000), loc.battery, loc.positiontype, loc.address, baiduMap, mapView);
        if (TextUtils.isEmpty(loc.address)) {
            act.getAddress(loc, address_tv);
        }
    }

    private void show(LatLng point, String time, int battery, int positiontype, String address, BaiduMap baiduMap, MapView mapView) {
        latLng = point;
        time_tv.setText(time);
        // The battery number is formatted into the map_battery string.
        battery_tv.setText(act.getString(R.string.map_battery, battery));
        UiUtil.showPositionType(positiontype, positiontype_tv, positiontype_iv);
        address_tv.setText(address);
        // Must come before update, which returns early while the panel is not visible.
        view.setVisibility(View.VISIBLE);
        update(baiduMap, mapView);
    }

    /**
     * Puts the panel centred above its point's marker.
     */
    public void update(BaiduMap baiduMap, MapView mapView) {
        if (latLng == null || !isShowing()) {
            return;
        }
        // Converts the point to screen pixels with the map's current projection.
        Point p = baiduMap.getProjection().toScreenLocation(latLng);
        // Centres horizontally and sits above the marker: at screen point (500, 800) with a 200 by
        // 100 panel and markerHeight 108, the panel goes to x 400, y 592.
        view.setX(p.x - view.getWidth() / 2f);
        view.setY(p.y - view.getHeight() - markerHeight);
    }

    /**
     * Changes only the time text; position and other fields stay as they are.
     */
    public void updateTimeStr(String time) {
        time_tv.setText(time);
    }
}
