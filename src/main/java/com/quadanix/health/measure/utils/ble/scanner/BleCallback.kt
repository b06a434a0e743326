/*
 * Callbacks a scanner reports to: scan start, each found device, and scan stop.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothDevice

interface BleCallback {
    fun onScanStarted()
    fun onDeviceFound(device: BluetoothDevice)
    fun onScanStopped()

}
