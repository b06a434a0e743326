/*
 * Opens the SDK connection in onCreate, receives readings through the MCloudMeter.Callback
 * methods, and disconnects in onDestroy; meter is the only state they share.
 */
package com.quadanix.health.measure.ui.activities

import android.os.Bundle
import app.health.device.factory.QuotaFactory
import app.health.device.factory.RecordFactory
import app.health.main.core.quota.BpFormatter
import com.quadanix.health.measure.bean.DeviceModel
import com.quadanix.health.measure.bean.Quota
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity
import mcloud.ble.sdk.MCloudMeter

/**
 * An M-Cloud meter (extra type 1: blood pressure, 2: blood oxygen; extra address), through the
 * vendor's SDK: each reading it gives is shown, spoken and saved as BiolandActivity saves its own
 * (blood pressure with its pulse).
 */
class MCloudActivity : HealthBaseUIActivity(), MCloudMeter.Callback {
    /**
     * Null until connect returns, so onDestroy disconnects through a safe call.
     */
    private var meter: MCloudMeter? = null

    /**
     * A missing extra counts as 1, and any value other than 1, not just 2, titles the screen as
     * blood oxygen.
     */
    override fun getTypeName(): String = (if (intent.getIntExtra("type", 1) == 1) Quota.BP else Quota.SO2).getShow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        speakConnectingHint()
        meter = MCloudMeter.connect(intent.getStringExtra("address"), this)
    }

    override fun onBloodPressure(systolic: Int, diastolic: Int, pulse: Int) {
        val now = System.currentTimeMillis()
        setQuotas(QuotaFactory.createSystolicQuota(systolic), QuotaFactory.createDiastolicQuota(diastolic),
            QuotaFactory.createHeartRateQuota(pulse))
        // Saves two records for one reading, both under the M-Cloud blood-pressure name: a
        // dual-value record with all three numbers and a level record with the pulse alone.
        saveHealthData(RecordFactory.createDualValueRecord(DeviceModel.M_CLOUD_P.value, now, now, systolic.toDouble(),
            diastolic.toDouble(), pulse), RecordFactory.createLevelRecord(DeviceModel.M_CLOUD_P.value, now, now, pulse))
        // Speaks the sentence BpFormatter builds, not the text shown on screen.
        speak(BpFormatter.format(systolic, diastolic, pulse))
    }

    override fun onBloodOxygen(saturation: Int) {
        val now = System.currentTimeMillis()
        setQuotas(QuotaFactory.createBloodOxygenQuota(saturation))
        // Saturation, e.g. 98, is saved as a whole-number count record under the M-Cloud oxygen
        // name.
        saveHealthData(RecordFactory.createCountRecord(DeviceModel.M_CLOUD_O.value, now, now, saturation))
        speakIfNotEmpty(measureResultView.text.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        meter?.disconnect()
    }
}
