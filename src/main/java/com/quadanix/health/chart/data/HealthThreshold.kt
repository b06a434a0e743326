package com.quadanix.health.chart.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

/**
 * Alarm threshold of one health type for one person (healthdatathreshold/getThreshold and
 * saveThreshold), also kept locally (healthThresholdDao, DataManager). healthType is a
 * HealthDataType name. A threshold made with only person and type is empty: isNullThreshold().
 */
@Keep
@Entity(tableName = "HealthThreshold", primaryKeys = ["person", "healthtype"])
data class HealthThreshold @JvmOverloads constructor(
        @SerializedName("person")
        @ColumnInfo(name = "person")
        var person: String,
        @SerializedName("healthtype")
        @ColumnInfo(name = "healthtype")
        var healthType: String,
        @SerializedName("BP_low_low")
        @ColumnInfo(name = "BP_low_low")
        var BP_low_low: Int? = null,
        @SerializedName("BP_low_upper")
        @ColumnInfo(name = "BP_low_upper")
        var BP_low_upper: Int? = null,
        @SerializedName("BP_high_low")
        @ColumnInfo(name = "BP_high_low")
        var BP_high_low: Int? = null,
        @SerializedName("BP_high_upper")
        @ColumnInfo(name = "BP_high_upper")
        var BP_high_upper: Int? = null,
) {
        /**
         * True when no bound is set.
         */
        fun isNullThreshold(): Boolean =
                BP_low_low == null && BP_low_upper == null && BP_high_low == null && BP_high_upper == null
}
