package com.quadanix.health.chart.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * JSON body of POST healthData/search: one person's data between two dates, of one type
 * (a HealthDataType name) or, with type null, of all types.
 */
@Keep
data class ReqSearchHealthData @JvmOverloads constructor(
        @SerializedName("person")
        val person: String,
        @SerializedName("startDate")
        val startDate: Date,
        @SerializedName("endDate")
        val endDate: Date,
        @SerializedName("type")
        val type: String? = null,
)
