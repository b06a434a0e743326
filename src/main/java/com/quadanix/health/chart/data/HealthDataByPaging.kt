/*
 * Carries one page of health records along with a total count, filled from JSON by Gson and passed
 * between Android components as a Parcelable. writeToParcel writes the list first and then the
 * int. The Parcel constructor, reached through CREATOR, reads them back in that same order into a
 * fresh ArrayList.
 */
package com.quadanix.health.chart.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep//hold the paging data
data class HealthDataByPaging(

        @SerializedName("result")
        val result: List<HealthData>,
        @SerializedName("total")
        val total: Int
) :Parcelable{
        /**
         * readList loads each element with HealthData's class loader. This read order must mirror
         * writeToParcel, or total would be taken from the wrong bytes.
         */
        constructor(source: Parcel) : this(
                ArrayList<HealthData>().apply { source.readList(this, HealthData::class.java.classLoader) },
                source.readInt())

        override fun describeContents(): Int {
                // Zero declares that no special objects such as file descriptors are carried.
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags:Int) {
                dest.writeList(result)
                dest.writeInt(total)
        }
        companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<com.quadanix.health.chart.data.HealthDataByPaging> =
                        object : Parcelable.Creator<com.quadanix.health.chart.data.HealthDataByPaging> {

                                // Android calls this to rebuild an instance on the receiving side
                                // of a parcel.
                                override fun createFromParcel(parcel: Parcel): com.quadanix.health.chart.data.HealthDataByPaging {
                                        return com.quadanix.health.chart.data.HealthDataByPaging(parcel)

                                }

                                override fun newArray(size: Int): Array<HealthDataByPaging?> {
                                        return arrayOfNulls(size)
                                }
                        }

        }

}
