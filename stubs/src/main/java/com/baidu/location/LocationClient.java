// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. start() reports one fix, posted on the main Looper, to the registered listeners
// (unless stop() comes first). The point is read then from the system properties
// "baidu.location.lat" and "baidu.location.lng" (degrees); a missing or unreadable one falls back to
// Tiananmen, Beijing (39.915, 116.404).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    /**
     * The context is ignored here, while the SDK's client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(() -> {
            BDLocation location = new BDLocation(property("baidu.location.lat", 39.915),
                    property("baidu.location.lng", 116.404), option.needAddress);
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private static double property(String name, double fallback) {
        try {
            return Double.parseDouble(System.getProperty(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
