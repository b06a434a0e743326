/*
 * Turns a forward-geocode callback into one Single outcome: success for NO_ERROR, GeoCodeException
 * carrying any other code, NullPointerException for a null result.
 */
package com.elrono.util.geo

import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import io.reactivex.SingleEmitter

internal class GeocodeResultListener(
    private val emitter: SingleEmitter<GeoCodeResult>
) : OnGetGeoCoderResultListener {

    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
        // Late results after disposal are dropped rather than sent to RxJava's global error
        // handler.
        if (!emitter.isDisposed) {
            geoCodeResult?.also {
                val error = it.error
                if (error == SearchResult.ERRORNO.NO_ERROR) {
                    emitter.onSuccess(it)
                } else {
                    emitter.onError(GeoCodeException(error))
                }
            } ?: emitter.onError(NullPointerException("geoCodeResult is null"))
        }
    }

    /**
     * Reverse results are ignored; this listener serves only forward requests.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        //do nothing
    }
}
