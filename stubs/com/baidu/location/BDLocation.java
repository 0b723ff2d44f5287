// Stand-in for the Baidu Location SDK (not served by any registry here): a position report.
package com.baidu.location;

public class BDLocation {
    /** No position could be had. */
    public static final int TypeCriticalException = 62;
    /** A position from the network. */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude, longitude;
    private final String city;
    private final int locType;

    public BDLocation(double latitude, double longitude, String city) {
        this(latitude, longitude, city, TypeNetWorkLocation);
    }

    BDLocation(double latitude, double longitude, String city, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public int getLocType() {
        return locType;
    }
}
