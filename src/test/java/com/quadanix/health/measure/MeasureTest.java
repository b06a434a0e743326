package com.quadanix.health.measure;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.elrono.network.ApiServiceFactory;
import com.quadanix.health.chart.HealthChartTest;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.ReqSearchHealthData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** A logged-in user and a Bluetooth LE device the screens can connect to and hear from. */
public abstract class MeasureTest extends HealthChartTest {

    /** The device at the address, offering one service with the characteristics (notify and write). */
    protected static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Connects the screen's GATT client: services found, notifications on. */
    protected static BluetoothGatt connect(BluetoothDevice device, String service, String... characteristics) {
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : characteristics) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString(c),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
            ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
            s.addCharacteristic(ch);
            shadowOf(gatt).allowCharacteristicNotification(ch);
        }
        shadowOf(gatt).addDiscoverableService(s);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return gatt;
    }

    /** The device sends the bytes on the characteristic (a notification: Robolectric's GATT has none of its own). */
    protected static void send(BluetoothGatt gatt, String characteristic, int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        for (BluetoothGattService s : gatt.getServices()) {
            BluetoothGattCharacteristic ch = s.getCharacteristic(UUID.fromString(characteristic));
            if (ch != null) {
                ch.setValue(value);
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
            }
        }
    }

    /** The values of the person's readings of the type the server holds (of the last two days). */
    protected static List<String> stored(String person, String type) {
        long now = System.currentTimeMillis();
        List<String> values = new ArrayList<>();
        for (HealthData d : ApiServiceFactory.getInstance()
                .searchHealthDataSingle(new ReqSearchHealthData(person, new Date(now - DAY), new Date(now + DAY), type)).blockingGet()) {
            values.add(d.getValues());
        }
        return values;
    }
}
