/*
 * Records whether one health type is shown for one person. It is stored as a Room row keyed on the
 * person and type pair, and it can also move between components as a Parcelable. The type crosses
 * the parcel as its enum ordinal and the flag as 1 or 0. The Parcel constructor reads the string,
 * the ordinal and the flag in exactly the order writeToParcel writes them.
 */
package com.quadanix.health.chart.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

@Keep
@Entity(tableName = "HealthTypeStatus", primaryKeys = ["person", "healthtype"])
data class HealthTypeStatus(
        @SerializedName("person")
        @ColumnInfo(name = "person")
        val person: String,
        @SerializedName("healthtype")
        @ColumnInfo(name = "healthtype")
        val healthType: HealthDataType,
        @SerializedName("isShow")
        @ColumnInfo(name = "isShow")
        val isShow: Boolean,
) :Parcelable{
        constructor(source: Parcel) : this(
                source.readString()!!,
                HealthDataType.values().get(source.readInt()),
                source.readInt() == 1) {
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest){
                        writeString(person)
                        writeInt(healthType.ordinal)
                        // Booleans are written as ints, and any value other than 1 reads back as
                        // false.
                        writeInt(if (isShow) 1 else 0)
                }
        }

        override fun describeContents(): Int {
                return 0//不需要处理特殊对象
        }
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<HealthTypeStatus> = object : Parcelable.Creator<HealthTypeStatus> {
                        override fun createFromParcel(parcel: Parcel): HealthTypeStatus {
                                return HealthTypeStatus(parcel)
                        }

                        override fun newArray(size: Int): Array<HealthTypeStatus?> {
                                return  arrayOfNulls(size)
                        }
                }

        }

}
