/*
 * Opens the health-device grid through MeasureTest. The test checks the tile count and the
 * blood-pressure tile's label, then simulates finding a cuff and taps its tile. The screen that
 * starts must be the cuff screen, given the found device's address.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.quadanix.health.measure.ui.activities.BluetoothBPActivity;
import com.quadanix.health.measure.ui.activities.HealthDataActivity;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthDataActivityTest extends MeasureTest {

    @Test
    public void theGridShowsTheQuotasAndAFoundCuffOpensItsScreen() {
        signIn("13812000041");
        HealthDataActivity activity = grid();
        GridView grid = activity.findViewById(R.id.gridview);
        // Eight quota tiles, with blood pressure at position 1.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("Blood pressure", ((TextView) grid.getChildAt(1).findViewById(R.id.quota_name)).getText().toString());

        // A device named "Bluetooth BP" found by the scan attaches to tile 1, and a tap opens
        // BluetoothBPActivity.
        Intent opened = tapFound(activity, 1, device("00:11:22:33:44:77", "Bluetooth BP"), BluetoothBPActivity.class);
        assertEquals("00:11:22:33:44:77", opened.getStringExtra("DEVICE_ADDRESS"));
    }
}
