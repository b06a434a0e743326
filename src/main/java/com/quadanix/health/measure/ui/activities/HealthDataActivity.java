/*
 * Lists health quotas in a grid, scans for Bluetooth health devices through a bound HealthService,
 * and routes a click on a quota to the matching measurement screen. Binding waits for the
 * Bluetooth and location permissions; once bound, scanning starts, and each device-found local
 * broadcast attaches the device to the grid groups whose quota it measures and that have no device
 * yet. A message handler runs a search timer of 3 minutes, which stretches to 10 once something is
 * found; when it runs out the screen shows a toast and finishes. Every startActivity call becomes
 * startActivityForResult and stops the scan first; on return the grid is rebuilt.
 */
package com.quadanix.health.measure.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calnenex.osdk.interfaces.SnapEcgInitializer;
import com.calnenex.osdk.interfaces.SnapEcgNavigation;
import com.calnenex.osdk.interfaces.SnapEcgSdk;
import com.quadanix.health.measure.bean.DeviceModel;
import com.quadanix.health.measure.bean.DeviceType;
import com.quadanix.health.measure.bean.Quota;
import com.quadanix.health.measure.bean.QuotaGroup;
import com.quadanix.health.measure.core.service.BridgeLocator;
import com.quadanix.health.measure.core.service.HealthExportService;
import com.quadanix.health.measure.core.service.HealthQuadanixBridge;
import com.quadanix.health.measure.core.service.ServiceLocator;
import com.quadanix.health.measure.service.HealthService;
import com.quadanix.health.measure.ui.activities.base.BaseHealthActivity;

import app.device.VolumeKt;
import com.quadanix.mobileapp.R;
import app.health.device.QuotaRegistry;
import app.health.main.ui.adapter.QuotaAdapter;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 健康设备搜索和状态显示界面
 */
@Route(name = "健康设备搜索界面", path = "/Health/healthdata")
public class HealthDataActivity extends BaseHealthActivity
        implements Handler.Callback, EasyPermissions.PermissionCallbacks {

    /**
     * Message what for the search timeout; only one is kept pending by restartSearchTimer.
     */
    public static final int MSG_TIMEOUT = 256;
    private static final String LOG_TAG = "HealthDataActivity";
    private static final int REQUEST_DEVICE_CODE = 0x0101;
    /**
     * Posted after groups gain a device, so the adapter refresh runs from handleMessage.
     */
    public static final int MSG_REFRESH_LIST = 0x0110;
    /**
     * 3 × 60 × 1000 = 180000 ms before any device is found; LONG_TIMEOUT_MS is 600000 ms, that is
     * 10 minutes.
     */
    public static final int SEARCH_TIMEOUT_MS = 3 * 60 * 1000;
    public static final int LONG_TIMEOUT_MS = 10 * 60 * 1000;
    /**
     * Current timeout. It starts at 3 minutes and switches to 10 after the first found device;
     * showTimeoutAndFinish picks its toast by comparing with the two constants.
     */
    public int searchTimeoutMs = SEARCH_TIMEOUT_MS;
    public static final int PERMISSION_REQUEST_CODE = 0x10;
    public static final int DEFAULT_FLAG = 1;

    private GridView gridView;

    private QuotaAdapter adapter;

    /**
     * Null until onServiceConnected; every scan helper checks it, so calls made before binding do
     * nothing.
     */
    private HealthService.ScanBinder healthServiceBinder;

    private long lastScanTime;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Set as soon as bindService is called, not when the connection arrives; it guards the second
     * bind and the unbind in onDestroy.
     */
    private boolean serviceBound;
    private String userId;

    /**
     * Tracks registration so the receiver is not registered or unregistered twice across onResume
     * and onPause.
     */
    private boolean receiverRegistered = false;

    /**
     * Bound to this activity's Handler.Callback, so both message kinds go to handleMessage on the
     * main thread.
     */
    private Handler handler = new Handler(this);

    private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name,
									   IBinder service) {
			// The service must hand back a ScanBinder. Scanning starts at once, so the first scan
			// does not wait for the next onResume.
			healthServiceBinder = (HealthService.ScanBinder) service;
			startScan();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	private BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.equals(action, "action.quadanix.device.found")) {
                BluetoothDevice device = intent.getParcelableExtra("extra_bluetooth_device");
                DeviceModel deviceModel = (DeviceModel) intent.getSerializableExtra("extra_health_device");
                // A broadcast missing either extra is dropped.
                if (device != null && deviceModel != null) {
                    onDeviceFound(device, deviceModel);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The adapter may return null for a position, and then the click is ignored.
            QuotaGroup group = adapter.getItem(position);
            if (group == null) {
                return;
            }
            Quota quota = group.getQuota();
            // ECG opens the SDK's measure screen only when the SDK reports it is initialized and
            // gives a navigation object; otherwise the click does nothing.
            if (quota == Quota.ECG) {
                SnapEcgNavigation nav = SnapEcgSdk.getNavigation();
                SnapEcgInitializer init = SnapEcgSdk.getInitializer();
                if (init != null && init.isInitialized()) {
                    if (nav != null) {
                        nav.openEcgMeasure(HealthDataActivity.this);
                    }
                }
            } else {
                // Groups with isManualInput() true open the input page, and step groups open the
                // step counter. The rest need a found device, and a group without one does
                // nothing.
                if (group.isManualInput()) {
                    Intent intent = new Intent(HealthDataActivity.this, InputHealthDataActivity.class);
                    intent.putExtra("extra_quota", quota);
                    startActivity(intent);
                } else if (isStepQuota(group)) {
                    // 特例：点击计步指标，跳转到计步页面
                    Intent intent = new Intent(view.getContext(), StepCounterActivity.class);
                    HealthDataActivity.this.startActivity(intent);
                } else {
                    // getDevice stays null until a found device is attached, and onDeviceClicked
                    // returns early on null.
                    BluetoothDevice device = group.getDevice();
                    onDeviceClicked(device);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(DEFAULT_FLAG);
        setContentView(R.layout.health_activity_health_main);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        setupToolbar();

        // Sets the music stream to its maximum, so spoken results are audible.
        VolumeKt.setMaxMusicStreamVolume(this);

        Window window = getWindow();
        if (window != null) {
            // Keeps the screen on while this window is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        requestBluetoothPermissions();
        initView();

        // The timer starts here whether or not the permissions are granted, so a refused screen
        // still times out.
        restartSearchTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when a bind was issued, and clears the flag so it cannot run twice.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // A pending timeout must not fire finish on a destroyed activity.
        handler.removeMessages(MSG_TIMEOUT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP://音量增大
            case KeyEvent.KEYCODE_VOLUME_DOWN: {//音量减小
                // Volume keys are consumed here and passed to adjustVolume instead of the default
                // handling.
                VolumeKt.adjustVolume(this, keyCode, 3, 5);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the scan and unregisters the receiver; onResume registers it and starts
        // the scan again.
        stopScanning();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns _bindHealthService once every permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerDeviceReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void registerDeviceReceiver() {
        // Registers only once, but always tries startScan, which does nothing before the binder
        // exists.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("action.quadanix.device.found");
            localBroadcastManager.registerReceiver(deviceFoundReceiver, filter);
            receiverRegistered = true;
        }
        startScan();
    }

    private void restartSearchTimer() {
        // lastScanTime is only recorded here; any pending timeout is removed before a new one is
        // sent, so the countdown restarts from now.
        lastScanTime = System.currentTimeMillis();
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, searchTimeoutMs);
    }

    private void startScan() {
        // Does not restart a scan that is already running.
        if (healthServiceBinder != null && !healthServiceBinder.isScanning()) {
            healthServiceBinder.startScan();
        }
    }

    private void stopScanSession() {
        if (healthServiceBinder != null) {
            // stopSession is a different binder call from stopScan; both run when another screen
            // opens.
            healthServiceBinder.stopSession();
        }
    }

    private void stopScanning() {
        // After this, found-device broadcasts are no longer received, and then the service scan is
        // stopped.
        if (receiverRegistered) {
            localBroadcastManager.unregisterReceiver(deviceFoundReceiver);
            receiverRegistered = false;
        }
        stopServiceSearch();
    }

    /**
     * EasyPermissions calls this again for PERMISSION_REQUEST_CODE once every requested permission
     * is granted; the serviceBound check stops a second bind.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void _bindHealthService() {
        if (!serviceBound) {
            Intent intent = new Intent(HealthDataActivity.this, HealthService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    private void openBerrComActivity(BluetoothDevice device) {
        Intent intent = new Intent(this, BerrComActivity.class);
        intent.putExtra("DEVICE_NAME", device.getName());
        intent.putExtra("DEVICE_ADDRESS", device.getAddress());
        startActivity(intent);
    }

    /**
     * Only the two Bioland model names map to a type, 1 for blood pressure and 2 for glucose; any
     * other name, or an empty one, opens nothing.
     */
    private void openBiolandActivity(BluetoothDevice device) {
        if (device != null) {
            if (!TextUtils.isEmpty(device.getName())) {
                int type;
                if (TextUtils.equals(device.getName(), DeviceModel.BIOLAND_BPM.getName())) {
                    type = 1;
                } else if (TextUtils.equals(device.getName(), DeviceModel.BIOLAND_BGM.getName())) {
                    type = 2;
                } else {
                    type = -1;
                }

                if (type != -1) {
                    Intent intent = new Intent(this, BiolandActivity.class);
                    intent.putExtra(BiolandActivity.DEVICE_NAME, device.getName());
                    intent.putExtra(BiolandActivity.DEVICE_ADDRESS, device.getAddress());
                    intent.putExtra(BiolandActivity.DEVICE_TYPE, type);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Same name mapping as for Bioland, but MCloudActivity takes the extras "type" and "address"
     * and no name.
     */
    private void openMCloudActivity(BluetoothDevice device) {
        if (device != null) {
            if (!TextUtils.isEmpty(device.getName())) {
                int type;
                if (TextUtils.equals(device.getName(), DeviceModel.M_CLOUD_P.getName())) {
                    type = 1;
                } else if (TextUtils.equals(device.getName(), DeviceModel.M_CLOUD_O.getName())) {
                    type = 2;
                } else {
                    type = -1;
                }

                if (type != -1) {
                    Intent intent = new Intent(this, MCloudActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("address", device.getAddress());
                    startActivity(intent);
                }
            }
        }
    }

    private void openSinocareActivity(@NonNull BluetoothDevice device) {
        Intent intent = new Intent(this, SinocareBSActivity.class);
        // Passes the BluetoothDevice itself rather than its name and address.
        intent.putExtra("device", device);
        startActivity(intent);
    }

    /**
     * The checks run in order and the first match wins. BENE_CHECK matches by prefix and the
     * others by exact name; a name that matches no type, or a null or empty name, opens nothing.
     */
    private void onDeviceClicked(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        String name = device.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (matchesDeviceType(name, DeviceType.BENE_CHECK)) {
            openBeneCheckOrBluetoothBp(device);
        } else if (matchesDeviceType(name, DeviceType.M_CLOUD)) {
            openMCloudActivity(device);
        } else if (matchesDeviceType(name, DeviceType.BIOLAND)) {
            openBiolandActivity(device);
        } else if (matchesDeviceType(name, DeviceType.ALICN)) {
            openAlicnActivity(device);
        } else if (matchesDeviceType(name, DeviceType.SANNUO)) {
            openSinocareActivity(device);
        } else if (matchesDeviceType(name, DeviceType.BERRCOM)) {
            openBerrComActivity(device);
        }
    }

    private void initView() {
        this.gridView = (GridView) findViewById(R.id.gridview);
        //默认
        List<QuotaGroup> list = QuotaRegistry.defaultQuotaGroups();
        adapter = new QuotaAdapter(this);
        adapter.setItems(list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        // Long clicks are consumed and do nothing else.
        gridView.setOnItemLongClickListener((parent, view, position, id) -> {
            QuotaGroup group = adapter.getItem(position);
            return true;
        });
    }

    private void requestBluetoothPermissions() {
        String[] perms = new String[]{
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        // Binds at once if both permissions are held; otherwise the request result comes back
        // through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, perms)) {
            _bindHealthService();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.health_bluetooth_admin_request_rationale),
                    PERMISSION_REQUEST_CODE, perms);
        }
    }

    private void stopServiceSearch() {
        if (healthServiceBinder != null && healthServiceBinder.isScanning()) {
            healthServiceBinder.stopScan();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(null);

        final View myHealthView = findViewById(R.id.health_my_health);
        final HealthExportService exportService = ServiceLocator.getExportService();
        HealthQuadanixBridge bridge = BridgeLocator.getBridge();
        // The my-health entry is shown only when the export service exists and is logged in, a
        // bridge exists and its user id is not empty; otherwise the view is left as it is.
        if (exportService != null && exportService.isLoggedIn()
                && bridge != null) {
            userId = bridge.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                myHealthView.setVisibility(View.VISIBLE);
                myHealthView.setOnClickListener(v -> {
                    exportService.openMyHealth(userId);
                    //用户打开自己的数据时关闭扫描
                    stopScanSession();
                });
            }
        }
    }

    private void showTimeoutAndFinish() {
        // Any timeout other than the two constants shows no toast but still finishes.
        switch (searchTimeoutMs) {
            case SEARCH_TIMEOUT_MS: {
                Toast.makeText(this,
                        getString(R.string.no_search_for_bluetooth_devices),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case LONG_TIMEOUT_MS: {
                Toast.makeText(this,
                        getString(R.string.long_time_not_operating),
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
        finish();
    }

    private void onDeviceFound(BluetoothDevice device,
                               DeviceModel deviceModel) {
        // Each group whose quota is among the model's quotas gets the device only if it has none,
        // so the first device found for a group keeps it. For example, a second blood-pressure
        // meter found later leaves the blood-pressure group unchanged.
        for (QuotaGroup quotaGroup : filterByQuota(deviceModel.getQuotas())) {
            if (quotaGroup.getDevice() == null) {
                quotaGroup.setDevice(device);
                quotaGroup.setConnected(true);
            }
        }
        handler.sendEmptyMessage(MSG_REFRESH_LIST);

        // Once any device is seen, the next timeout is 10 minutes, and later restarts use that
        // length too.
        searchTimeoutMs = LONG_TIMEOUT_MS;
        restartSearchTimer();
    }

    private boolean isStepQuota(QuotaGroup group) {
        return group != null && group.getQuota() == Quota.STEP;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, known or not, is reported as handled.
        switch (msg.what) {
            case MSG_TIMEOUT:
                showTimeoutAndFinish();
                break;
            case MSG_REFRESH_LIST:
                adapter.notifyDataSetChanged();
                break;
        }
        return true;
    }

    private boolean matchesDeviceType(@NonNull String name, @NonNull DeviceType otherType) {
        if (otherType == DeviceType.BENE_CHECK) {
            return isBeneCheckName(name);
        }
        // Names of the other types must match an entry exactly.
        return otherType.getNames().contains(name);
    }

    private boolean isBeneCheckName(@NonNull String name) {
        for (String string : DeviceType.BENE_CHECK.getNames()) {
            // Null entries are skipped, and a name matches when it equals an entry or starts with
            // it.
            if (string != null && (string.equals(name) || name.startsWith(string))) {
                return true;
            }
        }
        return false;
    }

    private void openBeneCheckOrBluetoothBp(BluetoothDevice device) {
        Class clazz = null;
        String name = device.getName();
        // The BeneCheck model matches by prefix and BLUETOOTH_BP by exact name; any other name
        // opens nothing.
        if (!TextUtils.isEmpty(name) && name.startsWith(DeviceModel.BENE_CHECK.getName())) {
            clazz = BeneCheckActivity.class;
        } else if (TextUtils.equals(name, DeviceModel.BLUETOOTH_BP.getName())) {
            clazz = BluetoothBPActivity.class;
        }
        if (clazz == null) {
            return;
        }
        Intent intent = new Intent(HealthDataActivity.this, clazz);
        intent.putExtra("DEVICE_NAME", name);
        intent.putExtra("DEVICE_ADDRESS", device.getAddress());
        startActivity(intent);
    }

    private List<QuotaGroup> filterByQuota(List<Quota> quotas) {
        // Returns the adapter's groups, in adapter order, whose quota appears in the given list.
        final List<Quota> list = new ArrayList<>(quotas);
        return CollectionsKt.filter(adapter.getItems(), g -> list.contains(g.getQuota()));
    }

    private void openAlicnActivity(BluetoothDevice device) {
        Intent intent = new Intent(HealthDataActivity.this, AlicnTmpActivity.class);
        intent.putExtra("DEVICE_NAME", device.getName());
        intent.putExtra("DEVICE_ADDRESS", device.getAddress());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings dialog, the service is bound only if the permissions were
        // granted there; asking again after a refusal would reopen the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && EasyPermissions.hasPermissions(this,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestBluetoothPermissions();
        }

        // Rebuilding the grid drops every device attached so far, so devices must be found again
        // by the restarted scan.
        adapter.clearItems();

        adapter.setItems(QuotaRegistry.defaultQuotaGroups());

        adapter.notifyDataSetChanged();

        // Only an OK result from a child screen restarts the timer; after any other result no
        // timeout is pending, because startActivity removed it, and the screen stays open.
        if (requestCode == REQUEST_DEVICE_CODE
                && resultCode == Activity.RESULT_OK) {
            restartSearchTimer();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity passes through here, so the timeout is cancelled, the
        // scan session and scanning are stopped, and the child is started for a result under
        // REQUEST_DEVICE_CODE.
        handler.removeMessages(MSG_TIMEOUT);

        stopScanSession();

        stopScanning();

        super.startActivityForResult(intent, REQUEST_DEVICE_CODE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only a permanent denial opens the settings dialog; its return reaches
            // onActivityResult under PERMISSION_REQUEST_CODE. After a plain denial the service
            // stays unbound and the search timer still runs.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setTitle(R.string.health_alert)
                        .setRationale(R.string.health_no_permission_rationale).setPositiveButton(R.string.health_fine)
                        .setNegativeButton(R.string.health_cancel).setRequestCode(PERMISSION_REQUEST_CODE).build().show();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

}
