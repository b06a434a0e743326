/*
 * Result rows feed a multi-type list through getItemType, which maps PASS to 0, REMAIN to 1 and
 * the null-type SPACE row to -1, and toGps turns an entry into a separate GPS point for a map.
 */
package com.quadanix.tracks.location.data

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.Date

/**
 * One day's track of a person (GET locationTrack/tracks), in time order.
 */
@Keep
data class LocationTrack(
        val result: List<Result> = emptyList()
) {
    /**
     * One track entry. A PASS entry has time; a REMAIN entry has timeCreated, timeUpdated and
     * remain (the stay in minutes). An entry without locationType is a SPACE row.
     */
    @Keep
    data class Result(
            val locationType: LBSLocation.LocationType? = null,
            val address: String? = null,
            val time: Date? = null,
            val timeCreated: Date? = null,
            val timeUpdated: Date? = null,
            val remain: Long? = null,
            val location: GPS? = null
    ) : MultiItemEntity {

        /**
         * The LocationType ordinal, or -1 for a SPACE row.
         */
        override fun getItemType(): Int = locationType?.ordinal ?: -1

        /**
         * The point of this entry, titled with its address, or null when it has none.
         */
        fun toGps(): GPS? {
            val point = location ?: return null
            // A new GPS is built so setting its address never changes the entry's own location
            // object.
            return GPS().also {
                it.x = point.x
                it.y = point.y
                it.type = point.type
                // The entry's address wins; e.g. an entry address of null falls back to the
                // point's own address.
                it.address = address ?: point.address
            }
        }

        /**
         * Result is a data class, so any entry whose fields are all null equals SPACE.
         */
        companion object {
            /**
             * Spacer row put between two consecutive REMAIN entries in the list.
             */
            @JvmField
            val SPACE = Result()
        }
    }
}
