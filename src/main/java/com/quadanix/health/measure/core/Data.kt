/*
 * Pairs a measurement type with its record and converts the record's raw value through that type
 * once, at construction. Fractional results are truncated to one decimal for display text and
 * quota output.
 */
package com.quadanix.health.measure.core

import com.quadanix.mobileapp.R
import com.quadanix.health.measure.bean.XXQuota
import java.math.BigDecimal
import java.math.RoundingMode

data class Data(
    val type: MeasureType,
    val recordData: RecordData
) {
    private val value: Number = type.parseValue(recordData.value)

    fun getValue(): Number {
        if (value is Float || value is Double) {
            // Converting through toString keeps the decimal digits as printed, so 36.79 truncates
            // to 36.7 rather than rounding to 36.8.
            return BigDecimal(value.toDouble().toString()).setScale(1, RoundingMode.DOWN)
                .toDouble()
        }
        return value
    }

    val displayText = "${getValue()}${type.unit}"

    fun toQuota(): XXQuota {
        return XXQuota(
            R.drawable.ic_next,
            source = type.label,
            name = "value",
            quotaUnit = type.unit,
            createTime = System.currentTimeMillis(),
            quotaValue = getValue()
        )
    }

}
