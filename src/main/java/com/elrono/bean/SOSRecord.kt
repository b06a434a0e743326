/*
 * Holds one SOS alarm as a data class whose fields all default to null, so a record built from
 * only an id is still valid. It crosses Android components by parcelling its whole state as one
 * Gson JSON string: writeToParcel serialises it, and CREATOR parses that string into a new
 * instance. Only rtcParam is mutable, so it can be set on an existing record.
 */
package com.elrono.bean

import android.os.Parcel
import android.os.Parcelable
import com.elrono.util.GsonUtils
import com.quadanix.alirtc.data.RtcParam
import java.util.Date

/**
 * One SOS alarm of a ward. A push may carry only the id, as in SOSRecord(id); the rest comes from
 * the server.
 */
data class SOSRecord(
    val id: String? = null,
    val status: Status? = null,
    /**
     * RTC parameters of the voice call; fetched separately when the record arrives without them.
     */
    var rtcParam: RtcParam? = null,
    /**
     * Id of the ward who raised the alarm.
     */
    val person: String? = null,
    val location: SOSRecordLocation? = null,
    val createdAt: Date? = null,
    val endDate: Date? = null
) : Parcelable {

    /**
     * The JSON values are "open" and "closed".
     */
    enum class Status {
        open,
        closed
    }

    override fun describeContents(): Int = 0

    /**
     * The whole record goes into the parcel as one JSON string, read back by CREATOR with the
     * same Gson.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GsonUtils.getGson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SOSRecord> = object : Parcelable.Creator<SOSRecord> {
            // Parses the exact string writeToParcel wrote, so dates and enums round-trip only
            // because both sides use the same GsonUtils instance.
            override fun createFromParcel(source: Parcel): SOSRecord =
                GsonUtils.getGson().fromJson(source.readString(), SOSRecord::class.java)

            override fun newArray(size: Int): Array<SOSRecord?> = arrayOfNulls(size)
        }
    }
}
