// sinocare.ble.sdk stand-in (the Sinocare blood-sugar meter SDK; neither the first commit nor a registry
// has it): the meters near the phone. A test switches one on at an address with the readings it will
// give; a screen connects to the meter of a found Bluetooth device and hears each reading on the main
// thread.
package sinocare.ble.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class SinocareMeter {
    public interface Callback {
        void onBloodSugar(double mmolPerLitre);
    }

    private static final Map<String, SinocareMeter> ON = new HashMap<>();
    private final Deque<Double> readings = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SinocareMeter() {
    }

    public static SinocareMeter switchOn(String address) {
        SinocareMeter meter = new SinocareMeter();
        ON.put(address, meter);
        return meter;
    }

    /** A blood-sugar reading (mmol/L) the meter will give. */
    public SinocareMeter bloodSugar(double mmolPerLitre) {
        readings.add(mmolPerLitre);
        return this;
    }

    /** Connects to the device's meter, if one is switched on at its address (else null), and hands on its readings. */
    public static SinocareMeter connect(BluetoothDevice device, Callback callback) {
        SinocareMeter meter = ON.get(device.getAddress());
        if (meter != null) {
            meter.handler.post(() -> {
                for (Double r; (r = meter.readings.poll()) != null; ) callback.onBloodSugar(r);
            });
        }
        return meter;
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
    }
}
