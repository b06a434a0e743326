/*
 * Holds four blood-pressure threshold bounds. Gson and Room both map each bound under the same
 * name as its field, and describe() renders the bounds as a display string through a localized
 * format resource.
 */
package com.quadanix.health.chart.data

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName
import com.quadanix.mobileapp.R
import com.quadanix.health.chart.util.ThresholdConverter

data class BPThreshold(
        @SerializedName("BP_low_low")
        @ColumnInfo(name = "BP_low_low")
        val BP_low_low: Int,
        @SerializedName("BP_low_upper")
        @ColumnInfo(name = "BP_low_upper")
        val BP_low_upper: Int,
        @SerializedName("BP_high_low")
        @ColumnInfo(name = "BP_high_low")
        val BP_high_low: Int,
        @SerializedName("BP_high_upper")
        @ColumnInfo(name = "BP_high_upper")
        val BP_high_upper: Int,
) : HealthRange() {

        override fun describe(): String? {
                // The four bounds go to the format resource in declared order (low-low, low-upper,
                // high-low, high-upper), so the placeholders in the resource are filled in that
                // order.
                return String.format(
                         ThresholdConverter.getString(R.string.chart_healthDetailActivity_bp), BP_low_low, BP_low_upper, BP_high_low, BP_high_upper)
        }



}
