// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// BluetoothDeviceListActivity: lists the paired Bluetooth devices and those a discovery finds; the
// one tapped is returned (RESULT_OK) as the extra "BluetoothDeviceObject".
package com.calnenex.osdk.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceListActivity extends Activity {
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private final BroadcastReceiver found = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            add(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, v, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("BluetoothDeviceObject", devices.get(position)));
            finish();
        });
        setContentView(list);
        registerReceiver(found, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt != null) {
            for (BluetoothDevice d : bt.getBondedDevices()) add(d);
            bt.startDiscovery();
        }
    }

    private void add(BluetoothDevice d) {
        if (d == null || devices.contains(d)) return;
        devices.add(d);
        adapter.add((d.getName() == null ? "" : d.getName() + "\n") + d.getAddress());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(found);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt != null) bt.cancelDiscovery();
        super.onDestroy();
    }
}
