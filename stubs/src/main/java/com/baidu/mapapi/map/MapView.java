// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A plain view: a flat background with the map's circles, polylines and markers (as dots)
// drawn in Web Mercator around the map status target, 2^(18 - zoom) metres a pixel. A tap calls
// the marker or map click listeners; the info window's view is laid out as a child above its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.standin.Places;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InfoWindow infoWindow;
    private float downX, downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEDEAE2);
        // Icons are decoded with this context (the real SDK keeps the one given at initialize).
        BitmapDescriptorFactory.context = context.getApplicationContext();
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    /**
     * These are empty here, while the SDK's MapView pauses and resumes its rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    /**
     * This is ignored here, while the SDK's MapView shows or hides a scale bar.
     */
    public void showScaleControl(boolean show) {
    }

    void mapChanged() {
        invalidate();
        requestLayout();
    }

    void setInfoWindow(InfoWindow window) {
        if (infoWindow != null) removeView(infoWindow.view);
        infoWindow = window;
        if (window != null) {
            if (window.view.getParent() instanceof ViewGroup parent) parent.removeView(window.view);
            addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            // Centred above the point; yOffset moves its bottom edge (negative is up).
            PointF p = toScreen(infoWindow.position);
            int w = infoWindow.view.getMeasuredWidth(), h = infoWindow.view.getMeasuredHeight();
            int l = Math.round(p.x - w / 2f), b = Math.round(p.y) + infoWindow.yOffset;
            infoWindow.view.layout(l, b - h, l + w, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : map.overlays) overlay.options.draw(canvas, this, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            performClick();
            map.onTap(event.getX(), event.getY());
        }
        return true;
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - map.getMapStatus().zoom);
    }

    PointF toScreen(LatLng p) {
        LatLng t = map.getMapStatus().target;
        double m = metresPerPixel();
        return new PointF((float) (getWidth() / 2.0 + (Places.mercX(p.longitude) - Places.mercX(t.longitude)) / m),
                (float) (getHeight() / 2.0 - (Places.mercY(p.latitude) - Places.mercY(t.latitude)) / m));
    }

    LatLng fromScreen(float x, float y) {
        LatLng t = map.getMapStatus().target;
        double m = metresPerPixel();
        return Places.fromMercator(Places.mercX(t.longitude) + (x - getWidth() / 2.0) * m,
                Places.mercY(t.latitude) - (y - getHeight() / 2.0) * m);
    }

    /** Ground metres at the given latitude as pixels. */
    float toPixels(double metres, double latitude) {
        return (float) (metres / Math.cos(Math.toRadians(latitude)) / metresPerPixel());
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
