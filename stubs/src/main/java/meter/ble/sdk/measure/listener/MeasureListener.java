// meter.ble.sdk stand-in (the Bioland meter SDK; not served): measuring events of a measurer.
package meter.ble.sdk.measure.listener;

import android.os.Bundle;

public interface MeasureListener {
    void onMeasureStart();

    /** extra_device_type (1 BP, 2 glucose), extra_bpm_sys/dia/pul or extra_bgm_value. */
    void onMeasureCompleted(Bundle result);

    void onMeasureStop();

    void onMeasureError(Throwable e);

    void onFinish();
}
