/*
 * Sorts health data types by the kind of value they hold, and parses a type name without throwing.
 */
package com.elrono.extensions

import com.quadanix.health.chart.data.HealthDataType

/**
 * Only BS, TMP and CHOL count as decimal, and every other type is integer.
 */
fun HealthDataType.isDecimalValue() = this in arrayOf(HealthDataType.BS, HealthDataType.TMP, HealthDataType.CHOL)
fun HealthDataType.isIntValue() = !isDecimalValue()
fun parseHealthDataType(name: String?): HealthDataType? {
    if (name == null) return null
    return try {
        HealthDataType.valueOf(name)
    } catch (e: Exception) {
        null
    }
}
