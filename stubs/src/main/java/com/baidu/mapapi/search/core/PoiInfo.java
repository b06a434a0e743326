// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * The SDK's PoiInfo has more fields, such as uid.
 */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
