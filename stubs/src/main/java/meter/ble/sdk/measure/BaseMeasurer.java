// meter.ble.sdk stand-in (the Bioland meter SDK; not served): connects to the meter switched on at
// its address (Meter) and reports, on the main thread, what that meter gives.
package meter.ble.sdk.measure;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import meter.ble.sdk.measure.listener.ConnectionListener;
import meter.ble.sdk.measure.listener.MeasureListener;

public abstract class BaseMeasurer {
    private final String address;
    private final List<MeasureListener> measureListeners = new ArrayList<>();
    private final List<ConnectionListener> connectionListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Meter meter;

    /** name: the meter's Bluetooth name, which the stand-in doesn't need (it finds meters by address). */
    protected BaseMeasurer(String name, String address) {
        this.address = address;
    }

    public void initialize(Context context) {
        handler.post(() -> {
            meter = Meter.ON.get(address);
            if (meter != null) {
                for (ConnectionListener l : new ArrayList<>(connectionListeners)) l.onConnected();
                onConnected(meter);
            }
        });
    }

    protected void onConnected(Meter meter) {
    }

    public void startMeasure() {
        handler.post(() -> {
            for (MeasureListener l : new ArrayList<>(measureListeners)) l.onMeasureStart();
            Bundle result = meter == null ? null : meter.readings.poll();
            for (MeasureListener l : new ArrayList<>(measureListeners)) {
                if (result != null) l.onMeasureCompleted(result);
                else l.onMeasureError(new IOException("the meter gave no reading"));
                l.onFinish();
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        meter = null;
    }

    public void addMeasureListener(MeasureListener l) {
        measureListeners.add(l);
    }

    public void removeMeasureListener(MeasureListener l) {
        measureListeners.remove(l);
    }

    public void addConnectionListener(ConnectionListener l) {
        connectionListeners.add(l);
    }

    public void removeConnectionListener(ConnectionListener l) {
        connectionListeners.remove(l);
    }
}
