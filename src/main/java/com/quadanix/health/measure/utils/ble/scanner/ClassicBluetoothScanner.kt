/*
 * Runs classic Bluetooth discovery and passes each device that has a name to onDeviceFound.
 * Results arrive as system broadcasts, and a receiver pushes them into a shared serialized
 * subject. Subscribing to that subject registers the receiver, starts discovery and reports
 * onScanStarted. Disposing the subscription cancels discovery, unregisters the receiver and
 * reports onScanStopped. The receiver restarts discovery whenever it finishes, and also when the
 * adapter turns on while someone is subscribed, so discovery keeps running until cancelDiscovery
 * is called.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import app.rx.dispose
import app.rx.isSubscribed
import io.reactivex.disposables.Disposable

class ClassicBluetoothScanner(context: Context) : BleDeviceScanner(context) {

    /**
     * Created once per scanner and reused across starts; each start's receiver feeds this same
     * subject.
     */
    private val subject by lazy(SubjectFactory)
    private var disposable: Disposable? = null
    private val intentFilter by lazy {
        IntentFilter().addActions(
            BluetoothAdapter.ACTION_STATE_CHANGED,
            BluetoothAdapter.ACTION_DISCOVERY_STARTED,
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED,
            BluetoothDevice.ACTION_FOUND
        )
    }

    override val isDiscovering: Boolean
        get() {
            return disposable != null && disposable!!.isSubscribed()
        }

    override fun startDiscovery() {
        val discoverable = disposable
        // An active subscription means a receiver is already registered, so a second one is not
        // added.
        if (discoverable != null && discoverable.isSubscribed()) {
            return
        }

        Log.d("BleDeviceScanner", "startDiscovery: called()")

        // One receiver per start, captured by both doOnSubscribe and doFinally, so the receiver
        // that gets unregistered is the one that was registered.
        val receiver = DiscoveryReceiver()

        disposable = subject
            .filter(ClassicNameFilter)
            .doOnSubscribe {
                // The receiver is registered before discovery starts, so the first found and
                // finished broadcasts are not missed.
                context.registerReceiver(receiver, intentFilter)
                startClassicDiscovery()
                onScanStarted()
            }
            .doFinally {
                cancelClassicDiscovery()
                context.unregisterReceiver(receiver)
                onScanStopped()
            }
            .subscribe(::onDeviceFound)
    }

    override fun cancelDiscovery() {
        Log.d("BleDeviceScanner", "cancelDiscovery: called()")
        disposable.dispose()
    }

    @Suppress("DEPRECATION")
    private fun cancelClassicDiscovery() {
        val adapter = bluetoothAdapter
        // The cancel call runs inside the log template, so removing this log line would also
        // remove the cancel.
        Log.d("BleDeviceScanner", "cancelDiscovery0 called() -> ${adapter?.cancelDiscovery()}")
    }

    private fun startClassicDiscovery() {
        val adapter = bluetoothAdapter
        // The start call runs inside the log template, and the logged Boolean is its result.
        Log.d("BleDeviceScanner", "startDiscovery0 called() -> ${adapter?.startDiscovery()}")
    }

    private fun IntentFilter.addActions(vararg actions: String): IntentFilter {
        for (action in actions) {
            addAction(action)
        }
        return this
    }

    private inner class DiscoveryReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            Log.d("BleDeviceScanner", "onReceive called() action -> $action")
            when (action) {
                BluetoothDevice.ACTION_FOUND -> {
                    subject.onNext(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra defaults to 0, which is not STATE_ON, so no restart happens.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) ==
                        BluetoothAdapter.STATE_ON
                    ) {
                        val adapter = bluetoothAdapter
                        // Restarts only when the adapter is not already discovering and the
                        // subject still has a subscriber.
                        if ((adapter == null || !adapter.isDiscovering) && subject.hasObservers()) {
                            startClassicDiscovery()
                        }
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // Discovery ends on its own, so restarting it here keeps the scan continuous;
                    // DISCOVERY_STARTED is registered for but has no branch.
                    startClassicDiscovery()
                }
            }
        }
    }
}
