/*
 * Stops an adapter LE scan started with the same callback; it serves as the emitter's cancellable
 * for the older scan path.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothAdapter
import io.reactivex.functions.Cancellable

@Suppress("DEPRECATION")
internal class LeScanCanceller constructor(
    private val adapter: BluetoothAdapter,
    private val callback: BluetoothAdapter.LeScanCallback
) : Cancellable {

    override fun cancel() {
        @Suppress("DEPRECATION")
        adapter.stopLeScan(callback)
    }
}
