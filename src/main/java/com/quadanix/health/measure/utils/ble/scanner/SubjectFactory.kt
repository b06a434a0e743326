/*
 * Serves as the lazy initializer for ClassicBluetoothScanner's device subject. It returns a
 * PublishSubject serialized so that onNext calls from different threads are delivered one at a
 * time.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothDevice
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

internal object SubjectFactory : () -> Subject<BluetoothDevice> {

    override fun invoke(): Subject<BluetoothDevice> {
        return PublishSubject.create<BluetoothDevice>().toSerialized()
    }

}
