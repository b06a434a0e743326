/*
 * Sealed base for parsed device readings, giving the source device type, raw bytes and derived
 * quotas.
 */
package com.quadanix.health.measure.core

import com.quadanix.health.measure.bean.XXQuota

sealed class MeasureData {

    abstract val deviceType: DeviceType

    abstract val rawBytes: ByteArray

    abstract val quotas: List<XXQuota>

}
