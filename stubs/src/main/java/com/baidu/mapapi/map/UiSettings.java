// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. Keeps the compass flag (the stand-in draws no compass).
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean compassEnabled;

    UiSettings() {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
