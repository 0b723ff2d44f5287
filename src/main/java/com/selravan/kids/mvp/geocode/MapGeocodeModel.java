/*
 * Wraps a Baidu GeoCoder that turns coordinates into addresses and passes each reverse-geocode
 * result to a GeocodeEventHandler. The constructor registers this object as the coder's listener.
 * onStop swaps in a listener that ignores results, and onDestroy drops the handler and destroys
 * the coder.
 */
package com.selravan.kids.mvp.geocode;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import common.utils.Logger;

public class MapGeocodeModel implements IGeocodeModel, OnGetGeoCoderResultListener {
    // Listener that ignores results, installed on stop
    private OnGetGeoCoderResultListener nullLis = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }
    };
    private final GeoCoder geocodeSearch;
    private GeocodeEventHandler handler;

    public MapGeocodeModel(Context context, GeocodeEventHandler handler) {
        this.handler = handler;
        geocodeSearch = GeoCoder.newInstance();
        geocodeSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void regeocodeSearch(double lat, double lng) {
        Logger.i("regeocodeSearch, lat=" + lat + ", lng=" + lng);
        // Searches within a radius of 100 around the point; the result arrives later through
        // onGetReverseGeoCodeResult.
        geocodeSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)).newVersion(1).radius(100));
    }

    @Override
    public void onStop() {
        // Nothing in this class registers this object again, so results that arrive after onStop
        // are dropped.
        geocodeSearch.setOnGetGeoCodeResultListener(nullLis);
    }

    public void onDestroy() {
        handler = null;
        geocodeSearch.destroy();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The null check covers results that arrive after onDestroy has cleared the handler.
        if (null != handler) {
            handler.onGetReverseGeoCodeResult(result);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }
}
