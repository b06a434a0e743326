// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. The stand-in draws a marker as a dot at its position: icon, yOffset and rotate are
// accepted and not drawn.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    String title;
    Bundle extraInfo;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions yOffset(int yOffset) {
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(this);
    }

    @Override
    void draw(Canvas canvas, MapView view, Paint paint) {
        if (position == null) return;
        PointF p = view.toScreen(position);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(p.x, p.y, view.dp(8), paint);
        paint.setColor(0xFFE53935);
        canvas.drawCircle(p.x, p.y, view.dp(6), paint);
    }
}
