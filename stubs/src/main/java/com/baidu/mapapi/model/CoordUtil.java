// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. ll2point gives Web Mercator metres (x east, y north), rounded to whole metres.
package com.baidu.mapapi.model;

import android.graphics.Point;

public class CoordUtil {
    private static final double R = 6378137.0;

    public static Point ll2point(LatLng ll) {
        double x = R * Math.toRadians(ll.longitude);
        double y = R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(ll.latitude) / 2));
        return new Point((int) Math.round(x), (int) Math.round(y));
    }
}
