/*
 * Connects through the Sinocare SDK in onCreate with the BluetoothDevice from the intent, handles
 * each glucose value in onBloodSugar, and disconnects in onDestroy.
 */
package com.quadanix.health.measure.ui.activities

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import app.health.device.factory.QuotaFactory
import app.health.device.factory.RecordFactory
import com.quadanix.health.measure.bean.DeviceModel
import com.quadanix.health.measure.bean.Quota
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity
import sinocare.ble.sdk.SinocareMeter

/**
 * A Sinocare glucose meter (extra device), through the vendor's SDK: each reading it gives is
 * shown, spoken and saved as BiolandActivity saves its own.
 */
class SinocareBSActivity : HealthBaseUIActivity(), SinocareMeter.Callback {
    private var meter: SinocareMeter? = null

    override fun getTypeName(): String = Quota.BS.getShow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        speakConnectingHint()
        // The !! throws NullPointerException when the device extra is missing, before any
        // connection is tried.
        meter = SinocareMeter.connect(intent.getParcelableExtra<BluetoothDevice>("device")!!, this)
    }

    override fun onBloodSugar(mmolPerLitre: Double) {
        val now = System.currentTimeMillis()
        setQuotas(QuotaFactory.createBloodSugarQuota(mmolPerLitre))
        // Saved unscaled as a double record under the Sinocare model's name, so e.g. 5.6 stays
        // 5.6.
        saveHealthData(RecordFactory.createDoubleRecord(DeviceModel.SANNUO_BGM.value, now, now, mmolPerLitre))
        // Speaks the text setQuotas just wrote, so speech and screen agree.
        speakIfNotEmpty(measureResultView.text.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        meter?.disconnect()
    }
}
