/*
 * Wraps the Baidu geocoder's callback API in RxJava Singles, creating a fresh GeoCoder for each
 * subscription.
 */
package com.elrono.util.geo

import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import io.reactivex.Single

fun GeoCodeOption.geocode(): Single<GeoCodeResult> {
    return Single.create {
        val coder = GeoCoder.newInstance()
        coder.setOnGetGeoCodeResultListener(GeocodeResultListener(it))
        // The canceller destroys the coder when the subscriber disposes or the Single succeeds or
        // fails, so each coder serves exactly one request.
        it.setCancellable(GeocodeCanceller(coder))
        // Skips the request if the subscriber disposed during setup.
        if (!it.isDisposed) {
            coder.geocode(this)
        }
    }
}

/**
 * Same flow as geocode, with the reverse listener and canceller.
 */
fun ReverseGeoCodeOption.reverseGeoCode(): Single<ReverseGeoCodeResult> {
    return Single.create {
        val coder = GeoCoder.newInstance()
        coder.setOnGetGeoCodeResultListener(ReverseGeocodeResultListener(it))
        it.setCancellable(ReverseGeocodeCanceller(coder))
        if (!it.isDisposed) {
            coder.reverseGeoCode(this)
        }
    }
}
