/*
 * Reverse geocoding of a latitude and longitude, with onStop for when the screen stops.
 */
package com.selravan.kids.mvp.geocode;

public interface IGeocodeModel {
    void regeocodeSearch(double lat, double lng);

    void onStop();
}
