// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A line width in pixels and an ARGB colour.
package com.baidu.mapapi.map;

public final class Stroke {
    final int width;
    final int color;

    public Stroke(int width, int color) {
        this.width = width;
        this.color = color;
    }
}
