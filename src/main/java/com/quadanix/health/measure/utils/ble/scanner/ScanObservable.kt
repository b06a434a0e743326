/*
 * Fans scan events out to every registered BleCallback, and is itself a BleCallback so it can be
 * passed where one callback is expected. Each dispatch holds the observer list's lock, so the list
 * cannot change during a broadcast.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothDevice
import android.database.Observable

class ScanObservable : Observable<BleCallback>(), BleCallback {

    fun hasObserver(observer: BleCallback): Boolean = mObservers.contains(observer)

    override fun onScanStopped() {
        synchronized(mObservers) {
            mObservers.forEach { it.onScanStopped() }
        }
    }

    override fun onScanStarted() {
        synchronized(mObservers) {
            mObservers.forEach { it.onScanStarted() }
        }
    }

    override fun onDeviceFound(bluetoothDevice: BluetoothDevice) {
        synchronized(mObservers) {
            mObservers.forEach { it.onDeviceFound(bluetoothDevice) }
        }
    }
}
