/*
 * Callbacks for an overall status change and a per-device status change, each carrying a code.
 */
package com.quadanix.health.measure.utils.ble.observer

import android.bluetooth.BluetoothDevice

interface BleObserver {
    fun onStatusChanged(status: Int, code: Int)

    fun onDeviceStatusChanged(device: BluetoothDevice, status: Int, code: Int)

}
