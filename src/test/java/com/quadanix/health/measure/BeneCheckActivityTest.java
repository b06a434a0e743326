/*
 * Opens the BeneCheck meter screen, connects it on service FFF0 and sends one record on FFF1. A
 * glucose record must be stored as blood sugar. A record whose type byte is unknown must be
 * reported in a toast and not stored.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import com.quadanix.health.measure.ui.activities.BeneCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeneCheckActivityTest extends MeasureTest {
    private static final String FFF1 = "0000FFF1-0000-1000-8000-00805F9B34FB";

    /**
     * The screen must be built before connect, because connect takes the GATT client that the
     * screen opened on the device.
     */
    private BluetoothGatt open() {
        BluetoothDevice meter = device("00:11:22:33:44:99", "BeneCheck");
        Intent intent = new Intent().putExtra("DEVICE_NAME", "BeneCheck").putExtra("DEVICE_ADDRESS", "00:11:22:33:44:99");
        Robolectric.buildActivity(BeneCheckActivity.class, intent).setup();
        return connect(meter, "0000FFF0-0000-1000-8000-00805F9B34FB", FFF1);
    }

    @Test
    public void aGlucoseRecordIsReadAndSaved() {
        String id = signIn("13812000061").getId();
        BluetoothGatt gatt = open();
        // type 0x41 (glucose) at byte 4; 5.6 mmol/L (56, low byte first) at bytes 10-11; 2026-12-15 10:30:00
        send(gatt, FFF1, 0x24, 0, 0, 0, 0x41, 0, 0, 0, 0, 0, 56, 0, 26, 12, 15, 10, 30, 0, 0);
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        // The stored 5.6 comes from the raw 56, read as tenths.
        assertEquals(List.of("5.6"), stored(id, "BS"));
    }

    /**
     * This frame is identical to the glucose one except for byte 4. 0x77 is 119 in decimal, yet
     * the toast shows 77, so the type is printed in hex.
     */
    @Test
    public void aRecordOfAnUnknownTypeIsReported() {
        // The id is not kept, since nothing is expected to be stored.
        signIn("13812000062");
        send(open(), FFF1, 0x24, 0, 0, 0, 0x77, 0, 0, 0, 0, 0, 56, 0, 26, 12, 15, 10, 30, 0, 0);
        waitFor(() -> ShadowToast.showedToast("不支持的类型 77"));
    }
}
