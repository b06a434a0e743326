// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
