// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. The real one starts the map engine; the stand-in has none, so this does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
