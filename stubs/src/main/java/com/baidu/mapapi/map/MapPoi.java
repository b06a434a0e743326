// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A point of interest on the map; the stand-in's map shows none.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final LatLng position;

    MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
