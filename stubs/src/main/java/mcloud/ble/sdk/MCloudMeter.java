// mcloud.ble.sdk stand-in (the M-Cloud meter SDK; neither the first commit nor a registry has it): the
// M-Cloud blood-pressure meters and oximeters near the phone. A test switches one on at an address with
// the readings it will give; a screen connects to the meter at an address and hears each reading on
// the main thread.
package mcloud.ble.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class MCloudMeter {
    public interface Callback {
        void onBloodPressure(int systolic, int diastolic, int pulse);

        void onBloodOxygen(int saturation);
    }

    private static final Map<String, MCloudMeter> ON = new HashMap<>();
    private final Deque<int[]> readings = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MCloudMeter() {
    }

    public static MCloudMeter switchOn(String address) {
        MCloudMeter meter = new MCloudMeter();
        ON.put(address, meter);
        return meter;
    }

    /** A blood-pressure reading the meter will give (mmHg, and the pulse per minute). */
    public MCloudMeter bloodPressure(int systolic, int diastolic, int pulse) {
        readings.add(new int[]{systolic, diastolic, pulse});
        return this;
    }

    /** An oximeter's reading (SpO2 in %). */
    public MCloudMeter bloodOxygen(int saturation) {
        readings.add(new int[]{saturation});
        return this;
    }

    /** Connects to the meter switched on at the address (null when there is none) and hands on its readings. */
    public static MCloudMeter connect(String address, Callback callback) {
        MCloudMeter meter = ON.get(address);
        if (meter != null) {
            meter.handler.post(() -> {
                for (int[] r; (r = meter.readings.poll()) != null; ) {
                    if (r.length == 3) callback.onBloodPressure(r[0], r[1], r[2]);
                    else callback.onBloodOxygen(r[0]);
                }
            });
        }
        return meter;
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
    }
}
