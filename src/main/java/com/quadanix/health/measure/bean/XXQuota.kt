package com.quadanix.health.measure.bean

/** One shown reading: icon, source label, field name, unit, time and value. */
data class XXQuota(
    val icon: Int,
    val source: String,
    val name: String,
    val quotaUnit: String,
    val createTime: Long,
    val quotaValue: Number,
) : java.io.Serializable
