/*
 * Keeps only Bluetooth devices whose name is not null, as an RxJava filter predicate.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothDevice
import io.reactivex.functions.Predicate

internal object BleNameFilter : Predicate<BluetoothDevice> {

    override fun test(it: BluetoothDevice): Boolean {
        return it.name != null
    }
}
