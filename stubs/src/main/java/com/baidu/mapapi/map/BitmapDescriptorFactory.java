// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls.
package com.baidu.mapapi.map;

import android.content.Context;

public class BitmapDescriptorFactory {
    /** The application context, set by the first MapView. */
    static Context context;

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
