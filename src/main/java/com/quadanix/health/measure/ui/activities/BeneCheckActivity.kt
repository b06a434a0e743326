/*
 * Subscribes to FFF1 at the intent's address. For each frame it parses the reading, shows and
 * speaks it, and saves it under the name of the measure type.
 */
package com.quadanix.health.measure.ui.activities

import android.os.Bundle
import app.health.device.factory.RecordFactory
import app.rx.toast
import com.quadanix.health.measure.core.BeneCheckException
import com.quadanix.health.measure.core.BleProtocol
import com.quadanix.health.measure.core.parseBeneCheckData
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity

/** BeneCheck multi-meter (glucose, uric acid, cholesterol): its records on FFF1 are shown, spoken and saved. */
class BeneCheckActivity : HealthBaseUIActivity() {

    override fun getTypeName(): String = intent.getStringExtra("DEVICE_NAME").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        speakConnectingHint()
        connectNotify(intent.getStringExtra("DEVICE_ADDRESS"), BleProtocol.SERVICE_UUID_FFF1) { bytes ->
            try {
                // Throws BeneCheckException for a frame it rejects; the catch then shows the error
                // as a toast, and nothing is shown, spoken or saved.
                val data = parseBeneCheckData(bytes)
                setQuotas(data.toQuota())
                speak("${data.type.label}${data.displayText}")
                val now = System.currentTimeMillis()
                // The MeasureType name (BS, UA or CHOL) is also the name of the matching Quota, so
                // the record is typed by quota rather than by device.
                saveHealthData(RecordFactory.createDoubleRecord(data.type.name, now, now, data.getValue().toDouble()))
            } catch (e: BeneCheckException) {
                toast(e.errorMessage)
            }
        }
    }
}
