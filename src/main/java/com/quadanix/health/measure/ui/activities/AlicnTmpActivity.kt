/*
 * Connects to the intent's address and subscribes to FFF4. For each frame it tries the thermometer
 * parser first, then the blood-pressure parser, and the first that succeeds decides both what is
 * shown and which record is saved.
 */
package com.quadanix.health.measure.ui.activities

import android.os.Bundle
import app.health.device.factory.RecordFactory
import com.quadanix.health.measure.core.AlicnSphygmomanometerMeasureData
import com.quadanix.health.measure.core.AlicnThermometerMeasureData
import com.quadanix.health.measure.core.UUID_FFF4
import com.quadanix.health.measure.core.parseSphygmomanometerMeasureData
import com.quadanix.health.measure.core.parseThermometerMeasureData
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity

/** Alicn thermometer ("DT" frames) or blood-pressure meter ("TM" frames) on FFF4: shown, spoken, saved. */
class AlicnTmpActivity : HealthBaseUIActivity() {
    private val deviceName by lazy { intent.getStringExtra("DEVICE_NAME") }

    /**
     * Empty when the extra is missing, and the toolbar title, taken from this through
     * getMeasureName, is then blank.
     */
    override fun getTypeName(): String = deviceName.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        speakConnectingHint()
        connectNotify(intent.getStringExtra("DEVICE_ADDRESS"), UUID_FFF4) { bytes ->
            val now = System.currentTimeMillis()
            // A frame that neither parser accepts is dropped, leaving the screen as it was.
            val data = parseThermometerMeasureData(bytes) ?: parseSphygmomanometerMeasureData(bytes) ?: return@connectNotify
            setQuotas(*data.quotas.toTypedArray())
            when (data) {
                is AlicnThermometerMeasureData -> saveHealthData(RecordFactory.createDecimalRecord(deviceName, now, now, data.value))
                is AlicnSphygmomanometerMeasureData -> saveHealthData(RecordFactory.createDualValueRecord(deviceName, now, now,
                    data.systolic.toDouble(), data.diastolic.toDouble(), data.pulse))
            }
            // Speaks the text setQuotas just wrote, so the speech matches the screen.
            speakIfNotEmpty(measureResultView.text.toString())
        }
    }
}
