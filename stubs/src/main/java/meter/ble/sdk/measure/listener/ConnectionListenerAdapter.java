// meter.ble.sdk stand-in (the Bioland meter SDK; not served): a ConnectionListener that ignores all.
package meter.ble.sdk.measure.listener;

public class ConnectionListenerAdapter implements ConnectionListener {
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }
}
