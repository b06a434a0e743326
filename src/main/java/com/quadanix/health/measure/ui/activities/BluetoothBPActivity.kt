/*
 * Drives one blood-pressure measurement over Bluetooth Low Energy for the device whose address
 * arrives in the launching intent. onCreate opens a GATT connection. The callback then discovers
 * services once connected, enables notifications on the notify characteristic and keeps the write
 * characteristic. Each notification is logged and passed to handleResult on the UI thread. There,
 * a waiting device is answered with the acknowledgement frame, start and shut-down frames drive
 * the progress and spoken prompts, and a result frame becomes three quotas and a saved record. The
 * gatt and writeCharacteristic fields are shared between the GATT callbacks and the UI-thread
 * code, and no acknowledgement can be written until service discovery has filled
 * writeCharacteristic.
 */
package com.quadanix.health.measure.ui.activities

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.util.Log
import androidx.core.view.isVisible
import com.quadanix.mobileapp.R
import app.health.device.setNotification
import app.health.device.factory.QuotaFactory
import app.health.device.factory.RecordFactory
import app.rx.toast
import com.quadanix.health.measure.bean.DeviceModel
import com.quadanix.health.measure.core.BleProtocol
import com.quadanix.health.measure.core.BpMessageType
import com.quadanix.health.measure.core.ErrorCode
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity
import java.util.Arrays
import java.util.UUID

class BluetoothBPActivity : HealthBaseUIActivity() {

    /**
     * Set in onCreate only when an adapter and remote device are available. If it stays null,
     * every acknowledgement write is skipped and onDestroy closes nothing.
     */
    private var gatt: BluetoothGatt? = null

    /**
     * Filled in onServicesDiscovered. Until then, or when no characteristic carries writeUuid,
     * handleResult sends no acknowledgement.
     */
    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    override fun getTypeName(): String {
        return getString(R.string.health_blood_pressure)
    }

    /**
     * Device frames arrive on notifyUuid and acknowledgements are written to writeUuid. Both are
     * looked up across every characteristic of every discovered service.
     */
    companion object {

        private val notifyUuid = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB")
        private val writeUuid = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the inherited measure view, since progress on this screen follows the device's
        // notification frames.
        measure.isVisible = false
        val address = intent.getStringExtra("DEVICE_ADDRESS")
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // autoConnect is false, so a direct connection is attempted. Without a Bluetooth adapter
        // nothing connects and gatt stays null.
        adapter?.getRemoteDevice(address)?.let { device ->
            gatt = device.connectGatt(this, false, callback)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the GATT client held for this activity after the base class has finished its
        // own teardown.
        gatt?.close()
    }

    /**
     * Built when the activity instance is constructed, so it already exists when onCreate hands it
     * to connectGatt.
     */
    val callback = object : BluetoothGattCallback() {

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            characteristic?.let { changed ->
                if (changed.uuid == notifyUuid) {
                    // Frames from other characteristics or with a null value are ignored.
                    // handleResult updates views and speaks, so it is posted to the UI thread.
                    changed.value?.let { bytes ->
                        Log.d(tag, Arrays.toString(bytes))
                        runOnUiThread { handleResult(bytes) }
                    }
                }
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int,
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            // A write is treated as the acknowledgement only when the characteristic's current
            // value equals a freshly built acknowledgement frame. Only that case triggers the
            // spoken start prompt.
            if (characteristic != null && status == BluetoothGatt.GATT_SUCCESS && characteristic.uuid == writeUuid) {
                val value: ByteArray = characteristic.value
                val result = BleProtocol.getAckFrame250()
                if (Arrays.equals(result, value)) {
                    runOnUiThread { speak(getString(R.string.health_start_measure)) }
                }
            }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            // Only changes reported with a success status are handled. Connected starts service
            // discovery, which leads to onServicesDiscovered, and disconnected releases the
            // client. Any other combination takes neither branch.
            if (gatt != null && status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices()
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close()
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            if (gatt != null && status == BluetoothGatt.GATT_SUCCESS) {
                val gattServices = gatt.services
                val characteristicList = mutableListOf<BluetoothGattCharacteristic>()
                // Characteristics of all services are flattened so each UUID is found whichever
                // service holds it, and the first match wins.
                gattServices.forEach {
                    characteristicList.addAll(it.characteristics)
                }
                // Without a matching notify characteristic, no frames ever reach
                // onCharacteristicChanged.
                characteristicList.firstOrNull { candidate -> candidate.uuid == notifyUuid }
                    ?.let { notifyCharacteristic -> gatt.setNotification(notifyCharacteristic) }
                writeCharacteristic = characteristicList.firstOrNull { candidate -> candidate.uuid == writeUuid }
            }
        }
    }

    /**
     * Frames for which matchMeasureType returns null are dropped without being logged.
     */
    private fun handleResult(bytes: ByteArray) {
        BleProtocol.matchMeasureType(bytes)?.let { type ->
            Log.d(tag, "type -> $type")
            when (type) {
                BpMessageType.TYPE_WAIT_MEASURE -> {
                    // Answer the waiting device with the acknowledgement frame
                    val characteristic = writeCharacteristic
                    val bluetoothGatt = gatt
                    // Both fields being set means connection and discovery have completed. The
                    // write finishes asynchronously and is confirmed in onCharacteristicWrite.
                    if (characteristic != null && bluetoothGatt != null) {
                        val result = BleProtocol.getAckFrame250()
                        characteristic.value = result
                        bluetoothGatt.writeCharacteristic(characteristic)
                    }
                }

                BpMessageType.TYPE_START_MEASURE -> {
                    speak(getString(R.string.health_start_measure))
                    showProgress()
                }

                BpMessageType.TYPE_SHUT_DOWN -> {
                    speak(getString(R.string.device_is_turned_off))
                    hideProgress()
                }

                BpMessageType.TYPE_ERROR -> {
                    hideProgress()
                    // The error is identified by comparing the whole frame with each ErrorCode's
                    // frame. A frame that matches none only hides the progress.
                    ErrorCode.values()
                        .firstOrNull { e -> Arrays.equals(e.getFrame(), bytes) }
                        ?.let { errorCode ->
                            hintText.isVisible = true
                            val text = errorCode.getText()
                            hintText.text = text
                            toast(text)
                            speak(text)
                        }
                }

                BpMessageType.TYPE_RESULT -> {
                    hideProgress()
                    // Assumes at least six bytes; a shorter frame throws. Each reading is one
                    // unsigned byte, 0..255.
                    val s = bytes[3].toInt() and 0xFF
                    val d = bytes[4].toInt() and 0xFF
                    val h = bytes[5].toInt() and 0xFF

                    val quotaSystolic = QuotaFactory.createSystolicQuota(s.toInt())
                    val quotaDiastolic = QuotaFactory.createDiastolicQuota(d.toInt())
                    val quotaHeartRate = QuotaFactory.createHeartRateQuota(h.toInt())

                    setQuotas(quotaSystolic, quotaDiastolic, quotaHeartRate)

                    // Start and end time are both the moment of saving. The two pressures are
                    // passed as doubles and the heart rate as an integer.
                    val record = RecordFactory.createDualValueRecord(
                        DeviceModel.BLUETOOTH_BP.type,
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        s.toDouble(),
                        d.toDouble(),
                        h.toInt(),
                    )

                    saveHealthData(record)
                }
            }
        }
    }
}
