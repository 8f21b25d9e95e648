// Stand-in for AMap's search SDK (com.amap.api.services.core.LatLonPoint): a point by latitude and
// longitude. The served search jar asks AMap's servers, which can't be had.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
