/*
 * Adapts the platform ScanCallback to an Rx emitter. Each non-null result's device is emitted.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import io.reactivex.ObservableEmitter

internal class ScanResultForwarder constructor(
    private val emitter: ObservableEmitter<BluetoothDevice>) : ScanCallback() {

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        // Ending the stream with this error makes BluetoothLowEnergyScanner fall back to the older
        // scan.
        emitter.onError(BluetoothLowEnergyScanner.ScanFailedException(errorCode))
    }

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        super.onScanResult(callbackType, result)
        result?.let { emitter.onNext(it.device) }
    }
}
