// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. An overlay kept by BaiduMap, drawn from the options it was added with.
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
