// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. The stand-in draws no my-location layer, so the configuration is only accepted.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public enum LocationMode {
        NORMAL
    }
}
