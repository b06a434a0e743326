// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. Answers on the main Looper, computed from the request: a reverse lookup gives the
// point's address (nearest known city and the coordinates) and five places: the point itself and
// points 100, 200, 300 and 400 m north, east, south and west of it. Nothing is delivered after destroy().
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final String[] NAMES = {"所选位置", "北100米", "东200米", "南300米", "西400米"};
    private static final int[][] DIRECTIONS = {{0, 0}, {1, 0}, {0, 1}, {-1, 0}, {0, -1}};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        GeoCodeResult result = new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND);
        handler.post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(result);
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        ReverseGeoCodeResult result;
        if (point == null) {
            result = new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null);
        } else {
            Places.City city = Places.nearest(point.latitude, point.longitude);
            List<PoiInfo> pois = new ArrayList<>();
            for (int i = 0; i < NAMES.length; i++) {
                PoiInfo poi = new PoiInfo();
                poi.name = NAMES[i];
                poi.location = Places.offset(point, 100.0 * i * DIRECTIONS[i][0], 100.0 * i * DIRECTIONS[i][1]);
                poi.address = Places.address(poi.location.latitude, poi.location.longitude);
                poi.city = city == null ? null : city.name;
                pois.add(poi);
            }
            result = new ReverseGeoCodeResult(ERRORNO.NO_ERROR, Places.address(point.latitude, point.longitude), pois);
        }
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
