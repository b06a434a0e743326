/*
 * Abstract base for screens that show a Baidu map with the user's location layer. Subclasses
 * supply the MapView through createMapView. initView then sets it to a normal map with the
 * icon_gcoding marker and switches the location layer on. onCreate registers a receiver for the
 * broadcast action "permission check ok", and each such broadcast calls onLocationReceived, which
 * does nothing unless a subclass overrides it. Pause, resume and destroy are passed on to the
 * MapView.
 */
package com.elrono.activity.address;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;

/**
 * 位置地图页面基类
 */

public abstract class LocationMapActivity extends BaseActivity {
    /**
     * Protected so subclasses can draw on it; getBaiduMap also exposes it.
     */
    protected BaiduMap baiduMap;
    private MapView mapView = null;

    @Override
    protected void initView() {
        mapView = createMapView();
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The Baidu SDK must be initialized with the application context before any MapView is
        // created, so it runs ahead of super.onCreate.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(bundle);
        registerReceiver(locationReceiver, new IntentFilter("permission check ok"));
    }

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLocationReceived();
        }
    };

    @Override
    protected void onDestroy() {
        // The null check and reset make a repeated onDestroy skip unregistering, which would
        // otherwise throw for a receiver that is no longer registered.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
        super.onDestroy();
        // The location layer is switched off before the MapView is destroyed. Both calls need
        // initView to have created the map.
        baiduMap.setMyLocationEnabled(false);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mapView.onResume();
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public abstract MapView createMapView();

    /**
     * 收到权限检查通过的广播时回调，可重写
     */
    protected void onLocationReceived() {

    }
}
