// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. Keeps the overlays, the info window, the map status and the listeners it is given.
// A status set through setMapStatus/animateMapStatus takes effect at once (no animation); the
// status listener then hears start, change and finish, posted on the main Looper.
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    /** Reason given to onMapStatusChangeStart(status, reason) for a change made through the API. */
    private static final int REASON_API = 2;

    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** The stand-in has one plain map type. */
    public void setMapType(int type) {
    }

    /** No my-location layer is drawn: nothing in the app gives it location data. */
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    /**
     * This is ignored here, while the SDK turns its my-location layer on or off.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Adds a listener; a marker tap asks each in turn until one returns true. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (!markerClickListeners.contains(listener)) markerClickListeners.add(listener);
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    /** Called once the view has been attached and laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.post(callback::onMapLoaded);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<? extends OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(addOverlay(o));
        return added;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        view.setInfoWindow(null);
        view.mapChanged();
    }

    public void showInfoWindow(InfoWindow window) {
        view.setInfoWindow(window);
    }

    public void hideInfoWindow() {
        view.setInfoWindow(null);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        final MapStatus s = update.apply(status, view);
        status = s;
        view.mapChanged();
        handler.post(() -> {
            OnMapStatusChangeListener l = statusListener;
            if (l == null) return;
            l.onMapStatusChangeStart(s);
            l.onMapStatusChangeStart(s, REASON_API);
            l.onMapStatusChange(s);
            l.onMapStatusChangeFinish(s);
        });
    }

    void onTap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker marker) {
                PointF p = view.toScreen(marker.getPosition());
                if (Math.hypot(p.x - x, p.y - y) <= view.dp(24)) {
                    for (OnMarkerClickListener l : new ArrayList<>(markerClickListeners)) {
                        if (l.onMarkerClick(marker)) break;
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(view.fromScreen(x, y));
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        mapClickListener = null;
        statusListener = null;
        markerClickListeners.clear();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        /** The stand-in's map shows no POIs, so this is never called. */
        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
