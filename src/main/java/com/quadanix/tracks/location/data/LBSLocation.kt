/*
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; copyWithLocation
 * uses copy, keeping updatedAt and hardwareStatus.
 */
package com.quadanix.tracks.location.data

import androidx.annotation.Keep
import java.util.Date

/**
 * A location report of a device (GET locationTrack). location is null when the report has no fix.
 */
@Keep
data class LBSLocation(
        val location: GPS? = null,
        val updatedAt: Date? = null,
        val hardwareStatus: HardwareStatus? = null
) {
    /**
     * A copy with location replaced; the other fields are kept.
     */
    fun copyWithLocation(location: GPS?): LBSLocation = copy(location = location)

    /**
     * Kind of a track entry: passing through a place, or staying at it. The ordinals are the item
     * types of the track list.
     */
    @Keep
    enum class LocationType {
        // Order matters: PASS is ordinal 0 and REMAIN 1, the item types used by the list.
        PASS,
        REMAIN
    }
}
