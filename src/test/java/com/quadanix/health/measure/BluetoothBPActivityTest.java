/*
 * Opens the blood-pressure cuff screen on service FFF0 and feeds it frames on FFF1, the way a
 * measurement arrives. A completed result must be saved as systolic over diastolic. An error frame
 * must be reported with the text that BleProtocol supplies.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import com.quadanix.health.measure.core.BleProtocol;
import com.quadanix.health.measure.ui.activities.BluetoothBPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothBPActivityTest extends MeasureTest {
    /**
     * Both characteristics are put on the service, each with notify and write.
     */
    private static final String FFF1 = "0000FFF1-0000-1000-8000-00805F9B34FB", FFF2 = "0000FFF2-0000-1000-8000-00805F9B34FB";

    private BluetoothGatt openCuff() {
        BluetoothDevice cuff = device("00:11:22:33:44:55", "Bluetooth BP");
        Intent intent = new Intent().putExtra("DEVICE_NAME", "Bluetooth BP").putExtra("DEVICE_ADDRESS", "00:11:22:33:44:55");
        Robolectric.buildActivity(BluetoothBPActivity.class, intent).setup();
        return connect(cuff, "0000FFF0-0000-1000-8000-00805F9B34FB", FFF1, FFF2);
    }

    @Test
    public void aReadingOfTheCuffIsSaved() {
        String id = signIn("13812000001").getId();
        BluetoothGatt gatt = openCuff();
        // The frames go in order. The last one, after fd fd fc, carries 135, 85 and 72, and its
        // first two values are stored as "135/85".
        send(gatt, FFF1, 0xa5);
        send(gatt, FFF1, 0xfd, 0xfd, 0x06, 0x0d, 0x0a);
        send(gatt, FFF1, 0xfd, 0xfd, 0xfc, 135, 85, 72, 0x0d, 0x0a);
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        assertEquals(List.of("135/85"), stored(id, "BP"));
    }

    @Test
    public void anErrorFrameIsReportedWithItsText() {
        signIn("13812000002");
        BluetoothGatt gatt = openCuff();
        // The expected toast comes from BleProtocol, so the test does not hard-code the message.
        send(gatt, FFF1, 0xfd, 0xfd, 0xfd, 0x0e, 0x0d, 0x0a);
        waitFor(() -> ShadowToast.showedToast(BleProtocol.INSTANCE.getErrorMessageText()));
    }
}
