// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A point: latitude and longitude in degrees.
package com.baidu.mapapi.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
