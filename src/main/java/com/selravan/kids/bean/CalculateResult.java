package com.selravan.kids.bean;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.network.socket.response.LocusResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A route calculated between two track points. toString gives the points as
 * "lat,lng;lat,lng;..." (the form the locus cache keeps) and fromString reads them back.
 */
public class CalculateResult {
    public LocusResult.Data start;
    public LocusResult.Data end;
    public List<LatLng> calculatePoints;
    public double distance;

    public static CalculateResult fromString(String str) {
        CalculateResult result = new CalculateResult();
        result.calculatePoints = new ArrayList<>();
        for (String point : str.split(";")) {
            String[] latLng = point.split(",");
            result.calculatePoints.add(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (LatLng point : calculatePoints) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(point.latitude).append(',').append(point.longitude);
        }
        return sb.toString();
    }
}
