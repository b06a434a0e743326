/*
 * Relays Bluetooth broadcasts to BleObservable: startListening registers one receiver for adapter
 * state and bond state changes, onReceive turns each intent into an onStatusChanged or
 * onDeviceStatusChanged call with the new and previous state, and stopListening unregisters it.
 * Observers may be added at any time but hear events only between the two calls, and stopListening
 * without a prior startListening makes unregisterReceiver throw IllegalArgumentException.
 */
package com.quadanix.health.measure.utils.ble.observer

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Hands the adapter's state changes (and devices' bond changes) to its observers while listening. */
class BluetoothStateHelper(context: Context) {
    /**
     * The application context keeps the registration from holding on to an Activity.
     */
    private val context = context.applicationContext
    private val observable = BleObservable()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> observable.onStatusChanged(
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0), intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0))
                // A bond broadcast without a device extra is dropped.
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.let {
                    observable.onDeviceStatusChanged(it, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0),
                        intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, 0))
                }
            }
        }
    }

    fun startListening() {
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED).apply { addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED) })
    }

    fun stopListening() {
        context.unregisterReceiver(receiver)
    }

    fun addObserver(observer: BleObserver) = observable.registerObserver(observer)

    fun removeObserver(observer: BleObserver) = observable.unregisterObserver(observer)
}
