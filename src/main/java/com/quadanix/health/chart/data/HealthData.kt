/*
 * One reading, shared by Gson parsing, Room storage and Parcel transport. The same six fields use
 * identical names in JSON and in the database columns. The Parcel constructor and writeToParcel
 * must list them in the same order: id, person, type, values, then the two dates as longs. Room
 * keys rows by id, so a re-fetched reading with the same id replaces the stored one instead of
 * duplicating it.
 */
package com.quadanix.health.chart.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One health measurement from healthData/search, also kept in the chart database
 * (healthDataDao().queryByType(person, typeName)). type is a HealthDataType name; values is the
 * reading as display text.
 */
@Keep
@Entity(tableName = "HealthData")
data class HealthData(
        @PrimaryKey
        @SerializedName("id")
        @ColumnInfo(name = "id")
        val id: String,
        @SerializedName("person")
        @ColumnInfo(name = "person")
        val person: String?,
        @SerializedName("type")
        @ColumnInfo(name = "type")
        val type: String?,
        @SerializedName("values")
        @ColumnInfo(name = "values")
        val values: String?,
        @SerializedName("mTime")
        @ColumnInfo(name = "mTime")
        val mTime: Date?,
        @SerializedName("dataCollectTime")
        @ColumnInfo(name = "dataCollectTime")
        val dataCollectTime: Date?,
) : Parcelable {
        /**
         * Reads in the order writeToParcel writes. Dates travel as epoch millis, -1 for null.
         */
        constructor(source: Parcel) : this(
                source.readString() ?: "",
                source.readString(),
                source.readString(),
                source.readString(),
                source.readLong().let { if (it == -1L) null else Date(it) },
                source.readLong().let { if (it == -1L) null else Date(it) })

        /**
         * The order must stay in step with the Parcel constructor. Adding a field means adding it
         * in both places, at the same position.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest) {
                        // id is non-null here. On the read side a null string becomes "", so it
                        // never reaches the constructor as null.
                        writeString(id)
                        writeString(person)
                        writeString(type)
                        writeString(values)
                        // A null date is written as -1, which the reading constructor turns back
                        // into null. For example, Date(1000) travels as 1000.
                        writeLong(mTime?.time ?: -1L)
                        writeLong(dataCollectTime?.time ?: -1L)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<HealthData> = object : Parcelable.Creator<HealthData> {
                        override fun createFromParcel(parcel: Parcel): HealthData {
                                return HealthData(parcel)
                        }

                        override fun newArray(size: Int): Array<HealthData?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
