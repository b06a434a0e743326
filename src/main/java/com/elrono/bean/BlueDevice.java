/*
 * Bluetooth device name and MAC pair; the device constructor copies only the name.
 */
package com.elrono.bean;

import android.bluetooth.BluetoothDevice;

public class BlueDevice {
    public String name;
    public String mac;

    public BlueDevice() {
    }

    public BlueDevice(BluetoothDevice device) {
        this.name = device.getName();
    }
}
