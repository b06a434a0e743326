// meter.ble.sdk stand-in (the Bioland meter SDK; not served): the meters switched on near the phone.
// A test switches one on at an address, with the mode it reports (BP) and the readings it will give.
package meter.ble.sdk.measure;

import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class Meter {
    static final Map<String, Meter> ON = new HashMap<>();
    final int mode;
    final Deque<Bundle> readings = new ArrayDeque<>();

    private Meter(int mode) {
        this.mode = mode;
    }

    public static Meter switchOn(String address, int mode) {
        Meter meter = new Meter(mode);
        ON.put(address, meter);
        return meter;
    }

    /** A blood-pressure reading the meter will give at its next measurement. */
    public Meter bp(int sys, int dia, int pul) {
        Bundle b = new Bundle();
        b.putInt("extra_device_type", 1);
        b.putInt("extra_bpm_sys", sys);
        b.putInt("extra_bpm_dia", dia);
        b.putInt("extra_bpm_pul", pul);
        readings.add(b);
        return this;
    }

    /** A glucose reading (mmol/L) the meter will give at its next measurement. */
    public Meter glucose(double value) {
        Bundle b = new Bundle();
        b.putInt("extra_device_type", 2);
        b.putDouble("extra_bgm_value", value);
        readings.add(b);
        return this;
    }
}
