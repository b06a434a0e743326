/*
 * Mirrors the forward listener for reverse geocoding: a NO_ERROR result succeeds the Single, any
 * other code fails it with GeoCodeException, and a null result fails it with NullPointerException.
 */
package com.elrono.util.geo

import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import io.reactivex.SingleEmitter

internal class ReverseGeocodeResultListener(
    private val emitter: SingleEmitter<ReverseGeoCodeResult>
) : OnGetGeoCoderResultListener {

    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        // Nothing is emitted once the subscriber has disposed.
        if (!emitter.isDisposed) {
            reverseGeoCodeResult?.also {
                val error = it.error
                if (error == SearchResult.ERRORNO.NO_ERROR) {
                    emitter.onSuccess(it)
                } else {
                    emitter.onError(GeoCodeException(error))
                }
            } ?: emitter.onError(NullPointerException("reverseGeoCodeResult is null"))
        }
    }

    /**
     * Forward results are ignored; this listener serves only reverse requests.
     */
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        //do nothing
    }
}
