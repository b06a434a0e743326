package com.quadanix.health.chart.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Alarm threshold of one health type for one person (healthdatathreshold/getThreshold and
 * saveThreshold), also kept locally (healthThresholdDao, DataManager). healthType is a
 * HealthDataType name. The bounds are kept as given (3.9 stays 3.9, 140 stays 140). A threshold
 * made with only person and type is empty: isNullThreshold().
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
        var BP_low_low: BigDecimal? = null,
        @SerializedName("BP_low_upper")
        @ColumnInfo(name = "BP_low_upper")
        var BP_low_upper: BigDecimal? = null,
        @SerializedName("BP_high_low")
        @ColumnInfo(name = "BP_high_low")
        var BP_high_low: BigDecimal? = null,
        @SerializedName("BP_high_upper")
        @ColumnInfo(name = "BP_high_upper")
        var BP_high_upper: BigDecimal? = null,
) {
        /**
         * True when no bound is set.
         */
        fun isNullThreshold(): Boolean =
                BP_low_low == null && BP_low_upper == null && BP_high_low == null && BP_high_upper == null
}
