/*
 * Stops a BluetoothLeScanner scan for the callback it was started with, running as the emitter's
 * cancellable.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import io.reactivex.functions.Cancellable

internal class ScanCanceller constructor(
    private val scanner: BluetoothLeScanner,
    private val callback: ScanCallback) : Cancellable {

    override fun cancel() {
        scanner.stopScan(callback)
    }
}
