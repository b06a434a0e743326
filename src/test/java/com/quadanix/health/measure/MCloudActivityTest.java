/*
 * Tests MCloud meters end to end. The SDK meter is switched on with a reading. The grid finds it
 * on a tile, and a tap opens MCloudActivity, which saves the reading. The user's own health page
 * must then chart it. measure joins these steps and returns the grid, because charted opens My
 * health from that grid.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.measure.ui.activities.HealthDataActivity;
import com.quadanix.health.measure.ui.activities.MCloudActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mcloud.ble.sdk.MCloudMeter;

@RunWith(RobolectricTestRunner.class)
public class MCloudActivityTest extends MeasureTest {

    /** The grid finds the meter, which shows on the tile at that position; its screen, opened by a tap, saves what it reads. */
    private HealthDataActivity measure(int tile, String address, String name) {
        // The grid is opened before the tap, since tapFound needs its tiles laid out.
        HealthDataActivity grid = grid();
        Robolectric.buildActivity(MCloudActivity.class, tapFound(grid, tile, device(address, name), MCloudActivity.class)).setup();
        // Waits for the save toast, so later reads see the stored reading.
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        return grid;
    }

    @Test
    public void anMCloudBloodPressureAndItsPulseAreSavedAndCharted() {
        String id = signIn("13812000081").getId();
        // One blood-pressure measurement also produces a pulse record.
        MCloudMeter.switchOn("00:11:22:33:44:B1").bloodPressure(135, 85, 72);
        HealthDataActivity grid = measure(1, "00:11:22:33:44:B1", "MCloud-P");
        assertEquals(List.of("72"), stored(id, "P"));
        // The BP chart's first bar is 135/85, and the pulse is checked separately in storage.
        assertArrayEquals(new float[]{135, 85}, charted(grid, HealthDataType.BP).get(0), 0);
    }

    @Test
    public void anMCloudOximeterReadingIsSavedAndCharted() {
        signIn("13812000082");
        // The oximeter's single value of 97 is charted as a one-element bar on the SO2 row.
        MCloudMeter.switchOn("00:11:22:33:44:B2").bloodOxygen(97);
        HealthDataActivity grid = measure(2, "00:11:22:33:44:B2", "MCloud-O");
        assertArrayEquals(new float[]{97}, charted(grid, HealthDataType.SO2).get(0), 0);
    }
}
