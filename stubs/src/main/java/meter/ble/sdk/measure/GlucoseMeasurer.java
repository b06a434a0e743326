// meter.ble.sdk stand-in (the Bioland meter SDK; not served): a glucose meter.
package meter.ble.sdk.measure;

public class GlucoseMeasurer extends BaseMeasurer {
    public GlucoseMeasurer(String name, String address) {
        super(name, address);
    }
}
