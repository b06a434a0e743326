/*
 * A Bioland meter from the meter SDK is switched on at an address with a ready blood-pressure
 * reading. The Bioland screen is then opened for that address with device type 1. One measurement
 * yields two stored records: the pressure and the pulse.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quadanix.health.measure.ui.activities.BiolandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import meter.ble.sdk.measure.Meter;

@RunWith(RobolectricTestRunner.class)
public class BiolandActivityTest extends MeasureTest {

    @Test
    public void aBiolandBloodPressureAndItsPulseAreSaved() {
        String id = signIn("13812000051").getId();
        // The reading is primed before the screen opens, so it is already there when the screen
        // connects.
        Meter.switchOn("00:11:22:33:44:88", 2).bp(135, 85, 72);
        Intent intent = new Intent().putExtra(BiolandActivity.DEVICE_NAME, "Bioland-BPM")
                .putExtra(BiolandActivity.DEVICE_ADDRESS, "00:11:22:33:44:88").putExtra(BiolandActivity.DEVICE_TYPE, 1);
        Robolectric.buildActivity(BiolandActivity.class, intent).setup();
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        // 135/85 is stored under BP and the pulse 72 separately under P.
        assertEquals(List.of("135/85"), stored(id, "BP"));
        assertEquals(List.of("72"), stored(id, "P"));
    }
}
