// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. The app sets nothing on it (its only user, GeoCode.kt's geocode(), takes one ready-made),
// so it carries no address and geocoding answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

/**
 * The SDK's option has city and address setters.
 */
public class GeoCodeOption {
}
