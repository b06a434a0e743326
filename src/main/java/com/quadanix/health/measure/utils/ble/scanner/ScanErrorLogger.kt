/*
 * Error consumer for the scan subscription: it logs only the numeric code for ScanFailedException
 * and the exception text for any other error.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.util.Log
import io.reactivex.functions.Consumer

internal object ScanErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        if (e is BluetoothLowEnergyScanner.ScanFailedException) {
            Log.d("BleDeviceScanner", "scan failed -> errorCode: ${e.errorCode}")
        } else {
            Log.d("BleDeviceScanner", "scan failed -> $e")
        }
    }

}
