/*
 * Carries one Alicn blood-pressure reading and turns it into three shown readings: systolic,
 * diastolic, and heart rate from the pulse.
 */
package com.quadanix.health.measure.core

import app.health.device.factory.QuotaFactory
import com.quadanix.health.measure.bean.XXQuota

/** An Alicn blood-pressure reading: systolic, diastolic and pulse. Its frames open with "TM". */
data class AlicnSphygmomanometerMeasureData(
    override val deviceType: DeviceType,
    val systolic: Int,
    val diastolic: Int,
    val pulse: Int,
) : MeasureData() {
    /**
     * Only the shared TM header, never the bytes of the frame that was received.
     */
    override val rawBytes: ByteArray = header

    /**
     * A getter, so every read builds three new XXQuota objects.
     */
    override val quotas: List<XXQuota>
        get() = listOf(QuotaFactory.createSystolicQuota(systolic), QuotaFactory.createDiastolicQuota(diastolic), QuotaFactory.createHeartRateQuota(pulse))

    companion object {
        val header: ByteArray = CommandType.TM.bytes
    }
}
