// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. What is added to the map: it makes the overlay kept by BaiduMap and draws it.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    Overlay newOverlay() {
        return new Overlay(this);
    }

    abstract void draw(Canvas canvas, MapView view, Paint paint);
}
