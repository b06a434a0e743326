/*
 * Sends every device from the adapter's older LE scan callback to an Rx emitter, dropping the
 * signal strength and scan record.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import io.reactivex.ObservableEmitter

@Suppress("DEPRECATION")
internal class LeScanForwarder constructor(
    private val emitter: ObservableEmitter<BluetoothDevice>) : BluetoothAdapter.LeScanCallback {

    override fun onLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray?) {
        emitter.onNext(device)
    }
}
