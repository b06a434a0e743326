/*
 * Opens the ALICN thermometer screen for a fake device. The device connects and sends one text
 * frame on FFF4. The test waits for the save toast, then reads the temperature back from the
 * server.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.quadanix.health.measure.ui.activities.AlicnTmpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlicnTmpActivityTest extends MeasureTest {
    /**
     * The characteristic that carries the thermometer's frame.
     */
    private static final String FFF4 = "0000fff4-0000-1000-8000-00805f9b34fb";

    @Test
    public void anAlicnThermometerReadingIsSaved() {
        String id = signIn("13812000071").getId();
        BluetoothDevice thermometer = device("00:11:22:33:44:AA", "ALICN-DT");
        Intent intent = new Intent().putExtra("DEVICE_NAME", "ALICN-DT").putExtra("DEVICE_ADDRESS", "00:11:22:33:44:AA");
        Robolectric.buildActivity(AlicnTmpActivity.class, intent).setup();
        // "DT", device code '5' (infrared thermometer), then "3652": 36.52 degrees
        send(connect(thermometer, "00001808-0000-1000-8000-00805f9b34fb", FFF4),
                FFF4, 'D', 'T', '5', ' ', '3', '6', '5', '2', 0, 0, 0, 0, 0x0d, 0x0a);
        // The toast marks the end of the save, so the server read that follows cannot race it.
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        // The value is stored as text with both decimals kept.
        assertEquals(List.of("36.52"), stored(id, "TMP"));
    }
}
