/*
 * Opens the BerrCom thermometer screen for a fake device on service fe18 and sends one frame on
 * FE10. The test waits for the save toast and checks the stored temperature. Bluetooth LE support
 * is declared first, because the screen reads the package manager as it is built.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.quadanix.health.measure.ui.activities.BerrComActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BerrComActivityTest extends MeasureTest {
    private static final String FE10 = "0000fe10-0000-1000-8000-00805f9b34fb";

    @Test
    public void aTemperatureIsSaved() {
        String id = signIn("13812000011").getId();
        // Set before the screen is built, so the screen sees LE as supported.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice thermometer = device("00:11:22:33:44:66", "JXB-TTM-A625");
        Intent intent = new Intent().putExtra("DEVICE_NAME", "JXB-TTM-A625").putExtra("DEVICE_ADDRESS", "00:11:22:33:44:66");
        Robolectric.buildActivity(BerrComActivity.class, intent).setup();
        BluetoothGatt gatt = connect(thermometer, "0000fe18-0000-1000-8000-00805f9b34fb", FE10);
        // 36.6 degrees: 366 = 0x016E, low byte first at bytes 5 and 6
        send(gatt, FE10, 0xfe, 0x01, 0x00, 0x00, 0x00, 0x6e, 0x01, 0, 0, 0, 0, 0, 0);
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        // The raw 366 is tenths of a degree, stored as "36.6".
        assertEquals(List.of("36.6"), stored(id, "TMP"));
    }
}
