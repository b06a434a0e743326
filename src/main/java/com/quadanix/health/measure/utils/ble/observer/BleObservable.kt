/*
 * Fans each BleObserver callback out to every observer registered through the inherited Observable
 * register and unregister methods. Dispatch holds the lock on mObservers, so a register or
 * unregister call from another thread waits until the loop finishes.
 */
package com.quadanix.health.measure.utils.ble.observer

import android.bluetooth.BluetoothDevice
import android.database.Observable

class BleObservable: Observable<BleObserver>(), BleObserver {
    override fun onStatusChanged(status: Int, code: Int) {
        synchronized(mObservers) {
            for (mObserver in mObservers) {
                mObserver.onStatusChanged(status, code)
            }
        }
    }

    override fun onDeviceStatusChanged(device: BluetoothDevice, status: Int, code: Int) {
        synchronized(mObservers) {
            for (mObserver in mObservers) {
                mObserver.onDeviceStatusChanged(device, status, code)
            }
        }
    }


}
