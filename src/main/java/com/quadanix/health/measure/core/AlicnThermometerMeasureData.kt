/*
 * Wraps one parsed thermometer reading. rawBytes returns the DT command bytes rather than the
 * received frame, and quotas builds a new temperature quota on every read.
 */
package com.quadanix.health.measure.core

import app.health.device.factory.QuotaFactory
import com.quadanix.health.measure.bean.XXQuota

data class AlicnThermometerMeasureData(
    override val deviceType: DeviceType,
    val value: Double,
) : MeasureData() {

    override val rawBytes: ByteArray = CommandType.DT.bytes

    override val quotas: List<XXQuota>
        get() = listOf(QuotaFactory.createTemperatureQuota(value))

}
