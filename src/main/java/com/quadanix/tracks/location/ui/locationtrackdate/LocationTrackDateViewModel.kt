/*
 * Fetches the dates that have tracks for the given person from the LocationTrackService the helper
 * supplies; when the helper returns none, the Single fails with IllegalAccessException instead of
 * emitting.
 */
package com.quadanix.tracks.location.ui.locationtrackdate

import androidx.lifecycle.ViewModel
import com.quadanix.tracks.location.router.provider.LocationTrackServiceHelper
import io.reactivex.Single

class LocationTrackDateViewModel(val person: String) : ViewModel() {

    fun loadTrackDates(): Single<List<String>> {
        val trackService = LocationTrackServiceHelper.getLocationTrackService()
        return trackService?.trackDates(person)
            ?: Single.error(IllegalAccessException("LocationTrackService 没有实现"))
    }
}
