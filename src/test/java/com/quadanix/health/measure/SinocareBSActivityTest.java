/*
 * Switches on a Sinocare SDK meter with a blood sugar reading. The grid finds the meter on tile 3,
 * and a tap opens the Sinocare screen, which saves the reading. The value must then be charted on
 * the user's own health page.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertArrayEquals;

import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.measure.ui.activities.HealthDataActivity;
import com.quadanix.health.measure.ui.activities.SinocareBSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sinocare.ble.sdk.SinocareMeter;

@RunWith(RobolectricTestRunner.class)
public class SinocareBSActivityTest extends MeasureTest {

    @Test
    public void aSinocareBloodSugarIsSavedAndCharted() {
        signIn("13812000091");
        // The reading is primed before the grid scans, so it is there when the screen connects.
        SinocareMeter.switchOn("00:11:22:33:44:C1").bloodSugar(6.1);
        HealthDataActivity grid = grid();
        Robolectric.buildActivity(SinocareBSActivity.class,
                tapFound(grid, 3, device("00:11:22:33:44:C1", "Sinocare"), SinocareBSActivity.class)).setup();
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        // A tolerance of 0 requires exactly the float 6.1f on the BS chart.
        assertArrayEquals(new float[]{6.1f}, charted(grid, HealthDataType.BS).get(0), 0);
    }
}
