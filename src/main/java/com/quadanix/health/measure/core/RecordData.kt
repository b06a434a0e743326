package com.quadanix.health.measure.core

/** When a BeneCheck reading was taken, and its value (hex digits, as sent). */
data class RecordData(
    val year: Int,
    val month: Int,
    val date: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val value: String? = null,
)
