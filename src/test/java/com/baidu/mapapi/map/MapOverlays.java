/*
 * Reads a map view's overlays list directly: markers returns each Marker's position in overlay
 * order, and polylines counts overlays whose options are PolylineOptions; neither changes the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** What a map view shows, for tests: its markers' positions and how many polylines it has. */
public final class MapOverlays {
    private MapOverlays() {
    }

    public static List<LatLng> markers(MapView view) {
        List<LatLng> points = new ArrayList<>();
        for (Overlay o : view.getMap().overlays) if (o instanceof Marker m) points.add(m.getPosition());
        return points;
    }

    public static long polylines(MapView view) {
        return view.getMap().overlays.stream().filter(o -> o.options instanceof PolylineOptions).count();
    }
}
