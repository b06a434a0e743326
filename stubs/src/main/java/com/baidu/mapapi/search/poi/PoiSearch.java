// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A city search answers, on the main Looper, a page of 10 places computed from the
// keyword and city: a keyword that names a known city is centred on that city; otherwise the
// places lie around a point 0.5-3 km from the city's centre, derived from the keyword (an unknown
// city gets a point derived from its name). Place n is named "keyword(n)" (the first just the
// keyword) and lies 150*(n-1) m from the centre. A blank keyword gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_SIZE = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        PoiResult result = search(option.city == null ? "" : option.city.trim(),
                option.keyword == null ? "" : option.keyword.trim(), Math.max(0, option.pageNum));
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
    }

    private static PoiResult search(String cityText, String keyword, int page) {
        if (keyword.isEmpty()) return new PoiResult(ERRORNO.RESULT_NOT_FOUND, null);
        Places.City city = Places.named(keyword);
        LatLng centre;
        if (city != null) {
            centre = new LatLng(city.lat, city.lng);
        } else {
            city = Places.find(cityText);
            double angle = Math.toRadians(Math.floorMod(keyword.hashCode(), 360));
            double distance = 500 + Math.floorMod(keyword.hashCode() / 360, 2500);
            centre = Places.offset(Places.locate(cityText), distance * Math.cos(angle), distance * Math.sin(angle));
        }
        List<PoiInfo> pois = new ArrayList<>();
        for (int n = page * PAGE_SIZE + 1; n <= (page + 1) * PAGE_SIZE; n++) {
            double angle = Math.toRadians(n * 137.5);
            PoiInfo poi = new PoiInfo();
            poi.name = n == 1 ? keyword : keyword + "(" + n + ")";
            poi.location = Places.offset(centre, 150.0 * (n - 1) * Math.cos(angle), 150.0 * (n - 1) * Math.sin(angle));
            poi.address = Places.address(poi.location.latitude, poi.location.longitude);
            poi.city = city != null ? city.name : cityText;
            pois.add(poi);
        }
        return new PoiResult(ERRORNO.NO_ERROR, pois);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
