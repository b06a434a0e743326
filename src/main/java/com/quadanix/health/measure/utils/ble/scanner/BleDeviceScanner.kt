/*
 * Base for device scanners: a subclass implements isDiscovering, startDiscovery and
 * cancelDiscovery and reports progress through the protected onScanStarted, onDeviceFound and
 * onScanStopped, which fan out to every registered BleCallback through one ScanObservable.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context

/**
 * A way of finding Bluetooth devices (LE scan or classic discovery); tells its callbacks when a scan
 * starts, finds a device and stops. isScanning/startScan/stopScan are BleManager's names for it.
 */
abstract class BleDeviceScanner(val context: Context) {
    /**
     * Null on a device without Bluetooth, so subclasses must check it before use.
     */
    val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private val callbacks = ScanObservable()

    abstract val isDiscovering: Boolean

    abstract fun startDiscovery()

    abstract fun cancelDiscovery()

    /** Seconds between restarts of an LE scan. */
    open fun getScanPeriod(): Long = 10

    protected fun onScanStarted() = callbacks.onScanStarted()

    protected fun onScanStopped() = callbacks.onScanStopped()

    protected fun onDeviceFound(device: BluetoothDevice) = callbacks.onDeviceFound(device)

    val isScanning: Boolean
        get() = isDiscovering

    fun startScan() = startDiscovery()

    fun stopScan() = cancelDiscovery()

    /**
     * The hasObserver checks make adding the same callback twice register it once, and removing an
     * unknown one does nothing.
     */
    fun addCallback(callback: BleCallback) {
        if (!callbacks.hasObserver(callback)) callbacks.registerObserver(callback)
    }

    fun removeCallback(callback: BleCallback) {
        if (callbacks.hasObserver(callback)) callbacks.unregisterObserver(callback)
    }
}
