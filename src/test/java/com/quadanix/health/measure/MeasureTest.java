/*
 * Base for the measure tests, adding Bluetooth LE helpers to HealthChartTest. device creates a
 * named fake device. After a screen has opened its GATT client, connect offers a service on it and
 * reports it connected. send then delivers notification frames straight to the screen's callback.
 * grid opens the health-device grid with a real HealthService bound for scanning. tapFound and
 * charted drive the grid from there, and stored reads readings back from the server. The scan
 * service grid creates is destroyed after every test.
 */
package com.quadanix.health.measure;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.network.ApiServiceFactory;
import com.quadanix.health.chart.HealthChartTest;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.ReqSearchHealthData;
import com.quadanix.health.chart.ui.activity.MyHealthActivity;
import com.quadanix.health.measure.core.service.HealthServiceManager;
import com.quadanix.health.measure.service.HealthService;
import com.quadanix.health.measure.ui.activities.HealthDataActivity;
import com.quadanix.mobileapp.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import health.chart.module.core.util.ChartRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** A logged-in user, the health-device grid and a Bluetooth LE device the screens can connect to and hear from. */
public abstract class MeasureTest extends HealthChartTest {

    /** The device at the address, offering one service with the characteristics (notify and write). */
    protected static BluetoothDevice device(String address, String name) {
        // The name is set on the shadow, so screens and scans that match on the name see it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Connects the screen's GATT client: services found, notifications on. */
    protected static BluetoothGatt connect(BluetoothDevice device, String service, String... characteristics) {
        // Takes the first GATT client opened on the device, so the screen must already have
        // connected.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : characteristics) {
            // Each characteristic gets notify and write, whatever the screen needs from it.
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString(c),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
            // Adds the standard client configuration descriptor (2902), so a screen that enables
            // notifications finds it.
            ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
            s.addCharacteristic(ch);
            shadowOf(gatt).allowCharacteristicNotification(ch);
        }
        // The service is made discoverable before the connect change, so a discovery started from
        // the connect callback finds it.
        shadowOf(gatt).addDiscoverableService(s);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return gatt;
    }

    /** The device sends the bytes on the characteristic (a notification: Robolectric's GATT has none of its own). */
    protected static void send(BluetoothGatt gatt, String characteristic, int... bytes) {
        // Values are taken as ints so that literals such as 0xfd can be written. The cast turns
        // 0xfd into the byte -3.
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        // Every service holding the characteristic gets the value, and the callback fires once per
        // match.
        for (BluetoothGattService s : gatt.getServices()) {
            BluetoothGattCharacteristic ch = s.getCharacteristic(UUID.fromString(characteristic));
            if (ch != null) {
                ch.setValue(value);
                // The screen's own callback is called directly on the test thread.
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
            }
        }
    }

    /**
     * Held so that the service can be destroyed after the test.
     */
    private ServiceController<HealthService> scanService;

    /** The scan service ends with the test, as it does when the grid unbinds it (its BleManager outlives it). */
    @After
    public void destroyScanService() {
        // Null when the test never opened the grid.
        if (scanService != null) scanService.destroy();
    }

    /** The health-device grid, opened as the Me tab's health entry opens it, scanning (GPS off: Bluetooth's classic discovery). */
    protected HealthDataActivity grid() {
        Application app = RuntimeEnvironment.getApplication();
        // The scan permissions are granted up front, so no permission request interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The service is created here, and its binder is registered so that the grid's bindService
        // receives this instance.
        scanService = Robolectric.buildService(HealthService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HealthService.class), scanService.get().onBind(new Intent()));
        // The grid is started the way the app navigates to it, and open then fetches the started
        // activity.
        HealthServiceManager.getNavigation().navigate(app);
        HealthDataActivity grid = open(app, HealthDataActivity.class);
        GridView tiles = grid.findViewById(R.id.gridview);
        // A spec of 0 is UNSPECIFIED, so the grid measures to its content. It is then laid out so
        // that tiles exist as children.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** The scan finds the device, which shows on the tile at that position; a tap on the tile: the screen it starts. */
    protected static Intent tapFound(HealthDataActivity grid, int tile, BluetoothDevice device, Class<?> screen) {
        GridView tiles = grid.findViewById(R.id.gridview);
        // Sent as classic discovery would report a found device.
        grid.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Waits until the tile's device label shows the device's name.
        waitFor(() -> tiles.getChildAt(tile) != null
                && device.getName().equals(((TextView) tiles.getChildAt(tile).findViewById(R.id.quota_device)).getText().toString()));
        // The tile's position serves as both position and id.
        tiles.performItemClick(tiles.getChildAt(tile), tile, tile);
        return started(grid, screen);
    }

    /** The values charted for the type on the user's own health page, which the grid's "My health" opens. */
    protected static List<float[]> charted(HealthDataActivity grid, HealthDataType type) {
        grid.findViewById(R.id.health_my_health).performClick();
        RecyclerView rows = open(RuntimeEnvironment.getApplication(), MyHealthActivity.class).findViewById(R.id.recycler_view);
        ChartRenderer.BarView[] chart = new ChartRenderer.BarView[1];
        waitFor(() -> {
            // The list is laid out 8000 tall so that every row gets a view, even a type far down
            // the list.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 8000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View bar = rows.getChildAt(i).findViewById(R.id.barChart);
                // Rows are matched on the chart's tag, which holds the data type. If several rows
                // match, the last one is kept.
                if (bar != null && bar.getTag() == type) chart[0] = (ChartRenderer.BarView) bar;
            }
            // Also waits for the chart's values to load.
            return chart[0] != null && !chart[0].getValues().isEmpty();
        });
        return chart[0].getValues();
    }

    /** The values of the person's readings of the type the server holds (of the last two days). */
    protected static List<String> stored(String person, String type) {
        // The window runs one day either side of now, so a reading stored more than a day back is
        // not returned.
        long now = System.currentTimeMillis();
        List<String> values = new ArrayList<>();
        for (HealthData d : ApiServiceFactory.getInstance()
                .searchHealthDataSingle(new ReqSearchHealthData(person, new Date(now - DAY), new Date(now + DAY), type)).blockingGet()) {
            // Each reading's values as text, for example "135/85".
            values.add(d.getValues());
        }
        return values;
    }
}
