// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A view shown centred above a point; yOffset (pixels) moves its bottom edge, negative up.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
