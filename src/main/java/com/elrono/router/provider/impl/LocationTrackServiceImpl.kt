package com.elrono.router.provider.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.quadanix.tracks.location.data.LocationTrack
import com.quadanix.tracks.location.router.provider.LocationTrackService
import com.elrono.network.ApiServiceFactory
import io.reactivex.Single

/**
 * This provider keeps no state, so init has nothing to set up. Both calls hand their arguments
 * straight to ApiServiceFactory.getInstance().
 */
@Route(path = "/app/LocationTrackService")
class LocationTrackServiceImpl : LocationTrackService {
    override fun init(context: Context?) {
    }

    override fun locationTracks(person: String, date: String): Single<LocationTrack> {
        return ApiServiceFactory.getInstance().getTracks(person, date)
    }

    override fun trackDates(person: String): Single<List<String>> {
        return ApiServiceFactory.getInstance().getTrackDates(person)
    }
}
