package com.quadanix.health.chart.data

import java.util.Date

/**
 * One reading as the readings list shows it (ThresholdConverter.toHealthDataBase).
 */
data class HealthDataBase(
        val type: String?,
        val values: String?,
        val mTime: Date?,
        val dataCollectTime: Date?,
)
