// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. The smallest box holding the included points (the map reads its corners to fit it).
package com.baidu.mapapi.model;

public final class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    private LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static final class Builder {
        private double north = -90, south = 90, east = -180, west = 180;
        private boolean empty = true;

        public Builder include(LatLng point) {
            north = Math.max(north, point.latitude);
            south = Math.min(south, point.latitude);
            east = Math.max(east, point.longitude);
            west = Math.min(west, point.longitude);
            empty = false;
            return this;
        }

        public LatLngBounds build() {
            if (empty) throw new IllegalStateException("no point included");
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
