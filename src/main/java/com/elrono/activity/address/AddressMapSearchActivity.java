/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as an Address in JSON
 * under the "data" extra. A keyword search within one city fills the list and centres the map on
 * the first hit; the city comes from the intent or a fixed default. Tapping the map or a map POI,
 * or letting the map settle after a move, reverse-geocodes that point and lists the POIs near it.
 * This activity is the listener for both searches, so results arrive in onGetPoiResult and
 * onGetReverseGeoCodeResult, which share one list adapter. The search and geocoder objects are
 * created in initView and destroyed in onDestroy.
 */
package com.elrono.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.quadanix.mobileapp.R;
import com.quadanix.tracks.location.data.GPS;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Address;
import com.elrono.util.GsonUtils;
import com.elrono.widget.ToastUtils;

import java.util.List;

public class AddressMapSearchActivity extends LocationMapActivity implements OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.title)
    EditText title;
    @BindView(com.quadanix.mobileapp.R.id.search)
    TextView search;
    @BindView(com.quadanix.mobileapp.R.id.mapView)
    MapView mapView;
    @BindView(com.quadanix.mobileapp.R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Keyword search limited to defaultCity; its results come back to onGetPoiResult.
     */
    private PoiSearch poiSearch;
    /**
     * Turns a map point into nearby POIs, delivered to onGetReverseGeoCodeResult.
     */
    private GeoCoder geoCoder;
    /**
     * City that every keyword search is limited to.
     */
    private String defaultCity;
    private ZQuickAdapter<PoiInfo> poiAdapter;

    private BitmapDescriptor markerIcon;

    /**
     * Set just before the map moves to a search hit, so that the next settled map state does not
     * reverse-geocode and replace the search results. The first settle clears it again.
     */
    private boolean skipNextStatusGeocode;

    private ZQuickAdapter<PoiInfo> createAdapter() {
        return new ZQuickAdapter<PoiInfo>(com.quadanix.mobileapp.R.layout.item_address, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, PoiInfo poi) {
                // Name and address share one two-line label.
                holder.setText(R.id.title, poi.name + "\n" + poi.address);
                holder.setOnClickListener(R.id.title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Tapping a row ends the screen with this place as the result.
                        Address address = new Address();
                        address.setName(poi.name);
                        address.setAddress(poi.address);

                        address.setCity(poi.city);
                        GPS gps = new GPS();
                        // GPS keeps latitude in x and longitude in y.
                        gps.x = poi.location.latitude;
                        gps.y = poi.location.longitude;
                        address.setGps(gps);

                        // The Address goes back as Gson JSON under "data", together with
                        // RESULT_OK.
                        intent.putExtra("data", GsonUtils.getGson().toJson(address));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
    }

    @Override
    public MapView createMapView() {
        return mapView;
    }

    @Override
    protected void initView() {
        super.initView();
        // The city passed in limits every search; if none is passed, a fixed city string from
        // resources is used.
        defaultCity = getIntentData(String.class);
        if (defaultCity == null)
            defaultCity = getString(com.quadanix.mobileapp.R.string.addressAddActivity_shanghai);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        poiAdapter = createAdapter();
        recyclerView.setAdapter(poiAdapter);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        //初始化地址解析模块，注册事件监听
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // baiduMap is inherited from LocationMapActivity and must be set before the listeners
        // below or moveToLocation use it.
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Geocoding and the camera move start together. When the move settles,
                // onMapStatusChangeFinish geocodes the new centre as well, because the skip flag
                // is not set on this path.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                moveToLocation(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                LatLng location = mapPoi.getPosition();
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
                moveToLocation(location);
                return false;
            }
        });
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // When the map stops moving, the list is refreshed from the new centre, except after
                // a move to a search hit, which keeps the search results.
                if (skipNextStatusGeocode) {
                    skipNextStatusGeocode = false;
                    return;
                }
                // mapStatus.target is the map centre once the drag or animation has stopped.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });

        markerIcon = BitmapDescriptorFactory.fromResource(com.quadanix.mobileapp.R.drawable.marker_icon);
        // The first search uses the city name as its keyword, so the list opens with places that
        // match the city.
        poiSearch.searchInCity(new PoiCitySearchOption().city(defaultCity).keyword(defaultCity).pageNum(0));
    }

    @Override
    @OnClick(R.id.btn_left)
    public void onBackPressed() {
        // Also bound to the left title-bar button through @OnClick, so that button and the system
        // Back key close the screen the same way.
        super.onBackPressed();
    }

    @OnClick(com.quadanix.mobileapp.R.id.search)
    public void onClick() {
        // Searches for the typed text from the first page, still within defaultCity.
        poiSearch.searchInCity(new PoiCitySearchOption().city(defaultCity).keyword(title.getText().toString()).pageNum(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both map SDK objects are released here, to match their creation in initView.
        poiSearch.destroy();
        geoCoder.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Null and not-found results, like ambiguous keywords below, show the same no-results
        // toast and leave the list unchanged.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.show(getString(com.quadanix.mobileapp.R.string.addressMapSearchActivity_toast_no_results));
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            ToastUtils.show(getString(com.quadanix.mobileapp.R.string.addressMapSearchActivity_toast_no_results));
            return;
        }


        // A NO_ERROR result with an empty list changes nothing. Any other error code shows the
        // busy toast with the error value appended.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiList = poiResult.getAllPoi();
            if (poiList != null && !poiList.isEmpty()) {
                // The flag is set first, so the settle after this move keeps these results on
                // screen.
                skipNextStatusGeocode = true;
                // Only the first hit decides where the map goes.
                moveToLocation(poiList.get(0).location);
                showPoiList(poiList);
            }
        } else {
            ToastUtils.show(getString(com.quadanix.mobileapp.R.string.addressMapSearchActivity_toast_server_busy) + poiResult.error);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        // A failed lookup leaves the previous list in place.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(getString(com.quadanix.mobileapp.R.string.addressMapSearchActivity_toast_no_results));
            return;
        }
        // The POIs near the point replace the whole list.
        showPoiList(reverseGeoCodeResult.getPoiList());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void moveToLocation(LatLng latLng) {
        // Keeps the current zoom unless it is below 18: 15 becomes 18, while 19 stays 19, so a
        // picked place is shown at zoom 18 or closer.
        float zoom = baiduMap.getMapStatus().zoom;
        zoom = zoom < 18.0f ? 18.0f : zoom;
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(zoom);
        // The move is animated, and its end reaches onMapStatusChangeFinish.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    public void showPoiList(List<PoiInfo> list) {
        poiAdapter.setNewData(list);
    }

    @Override
    protected int getLayoutId() {
        return com.quadanix.mobileapp.R.layout.activity_address_map_search;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }
}
