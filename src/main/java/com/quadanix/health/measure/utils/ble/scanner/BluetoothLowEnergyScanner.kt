/*
 * Scans repeatedly for nearby Bluetooth devices and passes each device that has a name to
 * onDeviceFound. A timer ticks every getScanPeriod() seconds, and each tick switches to a fresh
 * scan observable. Switching disposes the previous scan, and its cancellable then stops the
 * platform scan. On Lollipop and later the BluetoothLeScanner API is tried first, and the older
 * adapter LE scan takes over if it errors. The disposable field records whether the chain is
 * running, and disposing it ends the scan and reports onScanStopped.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import app.rx.dispose
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BluetoothLowEnergyScanner(context: Context) : BleDeviceScanner(context) {

    private var disposable: Disposable? = null
    override val isDiscovering: Boolean
        get() {
            // True only while a subscription exists and has not been disposed.
            return disposable != null && !disposable!!.isDisposed()
        }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createBleScanObservable(): Observable<BluetoothDevice> {
        return Observable.create { emitter: ObservableEmitter<BluetoothDevice> ->
            val callback = ScanResultForwarder(emitter)
            val adapter = bluetoothAdapter
            val scanner = adapter?.bluetoothLeScanner
            // When the adapter or its LE scanner is null, the observable fails with
            // IllegalStateException, which triggers the fallback in getFilteredScanObservable.
            scanner?.apply {
                // A null filter list reports every advertiser, and low-latency mode trades battery
                // for faster results.
                this.startScan(null, ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback)
                // This stops the platform scan when the next interval tick switches away or the
                // whole chain is disposed.
                emitter.setCancellable(ScanCanceller(this, callback))
            } ?: emitter.onError(IllegalStateException("BluetoothLeScanner 为空"))
        }
    }

    private fun getFilteredScanObservable(): Observable<BluetoothDevice> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any error from the newer API, including ScanFailedException, resumes with the
            // adapter's older LE scan.
            createBleScanObservable().onErrorResumeNext(createClassicScanObservable())
        } else {
            createClassicScanObservable()
        }.filter(BleNameFilter)
    }

    private fun createClassicScanObservable(): Observable<BluetoothDevice> {
        return Observable.create { emitter: ObservableEmitter<BluetoothDevice> ->
            val callback = LeScanForwarder(emitter)
            val adapter = bluetoothAdapter
            adapter?.apply {
                this.startLeScan(callback)
                emitter.setCancellable(LeScanCanceller(this, callback))
            } ?: emitter.onError(IllegalStateException("蓝牙不支持"))
        }
    }

    override fun startDiscovery() {
        Log.d("BleDeviceScanner", "startDiscovery: called()")
        // Returns early only for a live subscription; a null or disposed one lets a new chain
        // start.
        if (disposable?.isDisposed == false) {
            return
        }
        // The first tick comes after 1 second, then one every period; with a period of 10 the
        // scans restart at 1, 11 and 21 seconds.
        disposable = Observable
            .interval(1, getScanPeriod(), TimeUnit.SECONDS)
            .doOnSubscribe { onScanStarted() }
            .doFinally { onScanStopped() }
            .switchMapDelayError { getFilteredScanObservable() }
            .subscribe(::onDeviceFound, ScanErrorLogger)
    }

    override fun cancelDiscovery() {
        Log.d("BleDeviceScanner", "cancelDiscovery: called()")
        disposable.dispose()
    }

    /**
     * Carries the code passed to ScanCallback.onScanFailed so ScanErrorLogger can log it.
     */
    class ScanFailedException(val errorCode: Int) : Exception()
}
