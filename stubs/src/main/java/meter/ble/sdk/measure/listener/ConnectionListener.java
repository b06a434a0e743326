// meter.ble.sdk stand-in (the Bioland meter SDK; not served): connection events of a measurer.
package meter.ble.sdk.measure.listener;

public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
