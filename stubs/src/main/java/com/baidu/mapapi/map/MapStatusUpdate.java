// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A change of map status: a new target and/or zoom, or bounds to fit into a size in pixels
// (0 means the map view's size).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.standin.Places;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width, height;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    MapStatus apply(MapStatus current, MapView view) {
        LatLng t = target != null ? target : current.target;
        float z = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            LatLng ne = bounds.northeast, sw = bounds.southwest;
            t = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            int w = width > 0 ? width : view.getWidth(), h = height > 0 ? height : view.getHeight();
            double dx = Places.mercX(ne.longitude) - Places.mercX(sw.longitude);
            double dy = Places.mercY(ne.latitude) - Places.mercY(sw.latitude);
            double perPixel = Math.max(dx / w, dy / h);
            // A single point, or a view not laid out yet, keeps the zoom.
            if (w > 0 && h > 0 && perPixel > 0) z = (float) (18 - Math.log(perPixel) / Math.log(2));
        }
        return new MapStatus(t, Math.max(3f, Math.min(21f, z)));
    }
}
