// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    Marker(MarkerOptions options) {
        super(options);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).position;
    }

    public String getTitle() {
        return ((MarkerOptions) options).title;
    }

    public Bundle getExtraInfo() {
        return ((MarkerOptions) options).extraInfo;
    }
}
