/*
 * Carries a person id and a HealthDataType between screens as a Parcelable. Gson fills it from
 * JSON keys person and healthType. writeToParcel and the Parcel constructor keep the same
 * two-string order, with the enum travelling as its name.
 */
package com.quadanix.health.chart.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The health-alarm push's parameters (Gson-parsed): whose reading and which type; they open
 * HealthDetailActivity.
 */
data class HealthAlarmParams(
        @SerializedName("person")
        val person: String?,
        @SerializedName("healthType")
        val healthDataType: HealthDataType?,
) : Parcelable {
        /**
         * Reads fields in the order writeToParcel wrote them. A null type name comes back as a
         * null type, and a name that is not a HealthDataType constant makes valueOf throw.
         */
        constructor(source: Parcel) : this(source.readString(), source.readString()?.let { HealthDataType.valueOf(it) })

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(person)
                // The enum is written by name, so the value stays valid as long as the constant
                // keeps its name.
                dest.writeString(healthDataType?.name)
        }

        override fun describeContents(): Int = 0

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<HealthAlarmParams> = object : Parcelable.Creator<HealthAlarmParams> {
                        override fun createFromParcel(parcel: Parcel) = HealthAlarmParams(parcel)
                        // Array slots start null, as Parcelable.Creator expects.
                        override fun newArray(size: Int): Array<HealthAlarmParams?> = arrayOfNulls(size)
                }
        }
}
