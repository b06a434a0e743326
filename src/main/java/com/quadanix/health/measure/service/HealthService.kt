/*
 * Owns a BleManager for its whole life. onCreate initializes it and registers the discovery
 * callback, and onDestroy unregisters and releases it, so scans can run only between the two.
 * Bound clients start and stop scans through ScanBinder, and each device found is matched by its
 * name through QuotaRegistry.
 */
package com.quadanix.health.measure.service

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.health.device.QuotaRegistry
import com.quadanix.health.measure.utils.ble.BleManager
import com.quadanix.health.measure.utils.ble.scanner.BleCallback

/**
 * Scans for health devices through BleManager while bound; each device whose name is a known model
 * is told locally as action.quadanix.device.found (extra_bluetooth_device, extra_health_device).
 */
class HealthService : Service() {
    /**
     * Lazy, so the manager is first made in onCreate, which reads it before anything else does.
     */
    private val bleManager by lazy { BleManager.getOrCreate(this) }

    private val callback = object : BleCallback {
        override fun onScanStarted() {
        }

        override fun onDeviceFound(device: BluetoothDevice) {
            val model = QuotaRegistry.findQuotaType(device.name) ?: return
            // A local broadcast, so only receivers registered in this app's process get the device
            // and its model; a device with no model sends nothing.
            LocalBroadcastManager.getInstance(this@HealthService).sendBroadcast(Intent("action.quadanix.device.found")
                .putExtra("extra_bluetooth_device", device)
                .putExtra("extra_health_device", model))
        }

        override fun onScanStopped() {
        }
    }

    /**
     * An inner class, so every binder reaches this service's bleManager; onBind makes a new binder
     * on each bind.
     */
    inner class ScanBinder : Binder() {
        fun isScanning() = bleManager.isDiscovering

        fun startScan() = bleManager.startDiscovery()

        fun stopScan() = bleManager.cancelDiscovery()

        /** The user left the search (a device screen or their charts opened): the scan ends. */
        fun stopSession() {
            // Checks first, so calling it when no scan is running does nothing.
            if (bleManager.isDiscovering) bleManager.cancelDiscovery()
        }
    }

    override fun onCreate() {
        super.onCreate()
        bleManager.initialize()
        bleManager.registerOnDiscoveryListener(callback)
    }

    override fun onBind(intent: Intent?): IBinder = ScanBinder()

    override fun onDestroy() {
        super.onDestroy()
        bleManager.unregisterOnDiscoveryListener(callback)
        bleManager.release()
    }
}
