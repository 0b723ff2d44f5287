/*
 * Receives each reverse-geocode result that MapGeocodeModel forwards.
 */
package com.selravan.kids.mvp.geocode;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public interface GeocodeEventHandler {
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
