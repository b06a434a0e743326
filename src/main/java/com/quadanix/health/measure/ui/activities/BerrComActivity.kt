/*
 * Connects to a Bluetooth LE thermometer named in the launching intent, turns its notification
 * packets into body temperatures, and then speaks and saves each reading. onCreate checks for BLE
 * support and a known device name, and resolves the device from its address. It then subscribes to
 * bytesSubject and only after that calls connectGatt. The GATT callback discovers services once
 * connected, enables notifications on one characteristic and pushes every changed value into
 * bytesSubject. The subscriber drops consecutive duplicate packets, decodes the rest with
 * detailDate, and speaks and stores the result on the UI thread.
 */
package com.quadanix.health.measure.ui.activities

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import app.health.device.setNotification
import app.health.device.factory.QuotaFactory
import app.health.device.factory.RecordFactory
import com.quadanix.mobileapp.R
import app.rx.toast
import com.uber.autodispose.AutoDispose
import com.quadanix.health.measure.bean.DeviceModel
import com.quadanix.health.measure.bean.DeviceType
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal
import java.util.UUID

class BerrComActivity : HealthBaseUIActivity() {
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothGatt: BluetoothGatt? = null
    private var device: BluetoothDevice? = null
    val UUID_1808 = "0000fe18-0000-1000-8000-00805f9b34fb"
    val UUID_FFF4 = "0000fe10-0000-1000-8000-00805f9b34fb"
    /**
     * A PublishSubject keeps no history, so packets sent before anyone subscribes are lost. That
     * is why onCreate subscribes before calling connectGatt. toSerialized makes onNext calls from
     * the Bluetooth callback threads safe to interleave.
     */
    private val bytesSubject = PublishSubject.create<ByteArray>().toSerialized()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) || (bluetoothAdapter == null)) {
            toast(R.string.health_ble_not_supported)
            finish()
            return
        }
        val deviceName = intent.getStringExtra("DEVICE_NAME")
        val deviceAddress = intent.getStringExtra("DEVICE_ADDRESS")
        // The intent's name must equal one of the values listed for BERRCOM.
        val contains = DeviceType.BERRCOM.device.any {
            it.value == deviceName
        }
        if (!contains) {
            toast("不支持的设备 $deviceName")
            return
        }
        // If no device is resolved, onCreate ends here with no subscription and no connection.
        bluetoothAdapter?.getRemoteDevice(deviceAddress)?.let {
            device = it
        } ?: return
        measure.visibility = View.GONE
        showProgress()
        // ByteArray equality is by reference, so contentEquals is needed to compare packet
        // contents. A packet identical to the previous one is dropped, so the same reading is not
        // spoken or saved twice in a row.
        bytesSubject.distinctUntilChanged { t1, t2 ->
            t1.contentEquals(t2)
        }.`as`(AutoDispose.autoDisposable(scope())).subscribe {
            // Only this model is handled; packets from any other name are ignored. The size check
            // guards the fixed indexes read in detailDate.
            when (device?.name) {
                DeviceModel.JXB_TTM_A625.value -> {
                    if (it.size != 13) return@subscribe
                    val temperature = detailDate(it)
                    Log.d(tag, temperature.toString())
                    // The subject emits on the thread that called onNext, which is a GATT callback
                    // thread, so UI work and saving are moved to the main thread.
                    runOnUiThread {
                        speakIfNotEmpty("体温${temperature}摄氏度")
                        saveRecords(listOf(QuotaFactory.createTemperatureQuota(temperature)))
                        saveTMPData(temperature)
                    }
                }
            }
        }

        Log.d(tag, "$deviceName==$deviceAddress")
        connectGatt()
    }

    private fun connectGatt() {
        Log.d(tag, "开始连接")
        bluetoothGatt = device?.connectGatt(this,
                false,
                object : BluetoothGattCallback() {
                    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
                        super.onServicesDiscovered(gatt, status)
                        // 0 is BluetoothGatt.GATT_SUCCESS; on any other status notifications are
                        // never enabled.
                        if (status == 0) {
                            gatt?.let {
                                val bluetoothGattService = it.getService(UUID.fromString(UUID_1808))
                                bluetoothGattService?.let {
                                    val bluetoothGattCharacteristic = it.getCharacteristic(UUID.fromString(UUID_FFF4))
                                    bluetoothGattCharacteristic?.let {
                                        Log.d(tag, "$status+onServicesDiscovered+$it")
                                        // Once notifications are on, this characteristic's updates
                                        // arrive in onCharacteristicChanged.
                                        gatt.setNotification(it)
                                    }
                                }
                            }
                        }
                    }

                    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
                        super.onCharacteristicChanged(gatt, characteristic)
                        characteristic?.value?.let {
                            Log.d(tag, it.contentToString())
                            bytesSubject.onNext(it)
                        }
                    }

                    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
                        super.onConnectionStateChange(gatt, status, newState)
                        Log.d(tag, status.toString() + "+onConnectionStateChange")
                        // Any non-success status is only logged. A successful connect starts
                        // service discovery, which leads to onServicesDiscovered.
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            when (newState) {
                                BluetoothProfile.STATE_CONNECTED -> {
                                    gatt?.discoverServices()
                                }
                                BluetoothProfile.STATE_DISCONNECTED -> {
                                    gatt?.close()
                                }
                            }
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        bluetoothGatt?.close()
    }

    // Bytes 5 and 6 hold the temperature in tenths of a degree, low byte first.
    private fun detailDate(bytes: ByteArray): Double {
        // The divisor is always 10 in this file, so an integer quotient has at most one decimal
        // place and the half-down rounding never changes the result.
        fun divide(dividend: Int, divisor: Int): Double =
                BigDecimal(dividend).divide(BigDecimal(divisor), 1, BigDecimal.ROUND_HALF_DOWN).toDouble()

        val t1 = bytes[5]
        val t2 = bytes[6]
        val r = bytes[10]
        Log.d(tag, "$t1==$t2==$r")
        // Masking with 0xFF reads each byte as unsigned. For example, t1 = -100 (156) and t2 = 1
        // give 1 * 256 + 156 = 412, which becomes 41.2.
        return divide((t2.toInt() and 0xFF) * 256 + (t1.toInt() and 0xFF), 10)
    }

    private fun saveTMPData(value: Double) {
        hideProgress()
        val currentTimeMillis = System.currentTimeMillis()
        // The reading is an instant, so the start and end times are the same timestamp.
        saveHealthData(RecordFactory.createDecimalRecord(device?.name, currentTimeMillis, currentTimeMillis, value))
    }

    override fun getTypeName() = "体温测量"

}
