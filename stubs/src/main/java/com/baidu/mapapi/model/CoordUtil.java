// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. ll2point gives Web Mercator metres (x east, y north), rounded to whole metres.
package com.baidu.mapapi.model;

import android.graphics.Point;

import com.baidu.standin.Places;

public class CoordUtil {
    public static Point ll2point(LatLng ll) {
        // The SDK works in Baidu's own Mercator, so its numbers differ.
        return new Point((int) Math.round(Places.mercX(ll.longitude)), (int) Math.round(Places.mercY(ll.latitude)));
    }
}
