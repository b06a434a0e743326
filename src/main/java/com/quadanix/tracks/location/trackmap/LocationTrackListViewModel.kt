/*
 * Serves the location track for one fixed id, keyed by date. Each date's request is made once,
 * wrapped with cache(), and stored, so later callers for that date share one result.
 */
package com.quadanix.tracks.location.trackmap

import androidx.lifecycle.ViewModel
import com.quadanix.tracks.location.data.LocationTrack
import com.quadanix.tracks.location.router.provider.LocationTrackServiceHelper
import io.reactivex.Single

internal class LocationTrackListViewModel(
        val id: String,
        var date: String
) : ViewModel() {

    // One cached request per date
    private val trackCache = mutableMapOf<String, Single<LocationTrack>>()

    @JvmOverloads
    fun locationTrack(targetDate: String? = null): Single<LocationTrack> {
        val key = targetDate ?: date
        // With no argument the constructor's date is the key. A Single.error is cached and stored
        // the same way when no service is available, so repeat calls for that date keep getting
        // that error.
        return trackCache[key] ?: run {
            (LocationTrackServiceHelper.getLocationTrackService()?.locationTracks(id, key)
                    ?: Single.error<LocationTrack>(IllegalAccessException("LocationTrackService 没有实现")))
                    .cache().apply {
                        trackCache[key] = this
                    }
        }
    }
}
