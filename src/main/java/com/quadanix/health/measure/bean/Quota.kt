/*
 * Names each measured item; getShow looks up the HealthDataType of the same name, so every
 * constant needs a twin there or valueOf throws.
 */
package com.quadanix.health.measure.bean

import com.quadanix.health.chart.data.HealthDataType

/** A measured item; its name is the HealthDataType the server keeps it under. */
enum class Quota {
    ECG, STEP, BP, BS, SO2, TMP, UA, CHOL;

    /** Broadcast names of the devices that measure it. */
    /** Its display name: the chart's title of the same type. */
    fun getShow(): String = HealthDataType.valueOf(name).title

    /**
     * Scans every DeviceModel, so a quota no model lists, such as ECG, gets an empty list.
     */
    fun getSupportIdentities(): List<String> = DeviceModel.values().filter { this in it.quotas }.map { it.value }
}
