/*
 * Maps the measure byte to a unit, a label and a scale.
 */
package com.quadanix.health.measure.core

/**
 * What a BeneCheck frame measured (byte 4, as two hex digits). The reading comes as a hex number:
 * glucose in tenths of mmol/L, uric acid in umol/L, cholesterol in hundredths of mmol/L. The names
 * are the quotas the readings are kept under.
 */
enum class MeasureType(val code: String, val unit: String, val label: String, private val scale: Int) {
    BS("41", "mmol/L", "血糖", 10),
    UA("51", "umol/L", "尿酸", 1),
    CHOL("61", "mmol/L", "胆固醇", 100);

    fun parseValue(value: String?): Number {
        // A null value reads as 0, while a string that is not hex throws NumberFormatException.
        val raw = value?.toInt(16) ?: 0
        // e.g. "5A" is 90, which gives 9.0 mmol/L for BS; "1F4" is 500, which stays the Int 500
        // for UA but becomes 5.0 for CHOL.
        return if (scale == 1) raw else raw.toDouble() / scale
    }
}
