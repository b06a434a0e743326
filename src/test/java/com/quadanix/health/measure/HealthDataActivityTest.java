package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.TextView;

import com.quadanix.health.measure.core.service.HealthServiceManager;
import com.quadanix.health.measure.service.HealthService;
import com.quadanix.health.measure.ui.activities.BluetoothBPActivity;
import com.quadanix.health.measure.ui.activities.HealthDataActivity;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HealthDataActivityTest extends MeasureTest {

    @Test
    public void theGridShowsTheQuotasAndAFoundCuffOpensItsScreen() {
        signIn("13812000041");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        // GPS off: the scan is Bluetooth's classic discovery
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HealthService.class),
                Robolectric.setupService(HealthService.class).onBind(new Intent()));
        // the Me tab's health entry
        HealthServiceManager.getNavigation().navigate(app);
        HealthDataActivity activity = open(app, HealthDataActivity.class);
        GridView grid = activity.findViewById(R.id.gridview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("Blood pressure", ((TextView) grid.getChildAt(1).findViewById(R.id.quota_name)).getText().toString());

        BluetoothDevice cuff = device("00:11:22:33:44:77", "Bluetooth BP");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, cuff));
        waitFor(() -> grid.getChildAt(1) != null
                && "Bluetooth BP".equals(((TextView) grid.getChildAt(1).findViewById(R.id.quota_device)).getText().toString()));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent opened = started(activity, BluetoothBPActivity.class);
        assertEquals("00:11:22:33:44:77", opened.getStringExtra("DEVICE_ADDRESS"));
    }
}
