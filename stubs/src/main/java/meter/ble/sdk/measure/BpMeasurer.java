// meter.ble.sdk stand-in (the Bioland meter SDK; not served): a blood-pressure meter; on connecting it
// reports its measuring mode.
package meter.ble.sdk.measure;

public class BpMeasurer extends BaseMeasurer {
    public interface ModeListener {
        void onMode(int mode);
    }

    private ModeListener modeListener;

    public BpMeasurer(String name, String address) {
        super(name, address);
    }

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    @Override
    protected void onConnected(Meter meter) {
        if (modeListener != null) modeListener.onMode(meter.mode);
    }
}
