/*
 * Destroys the GeoCoder once the reverse-geocode Single is cancelled or finishes.
 */
package com.elrono.util.geo

import com.baidu.mapapi.search.geocode.GeoCoder
import io.reactivex.functions.Cancellable

internal class ReverseGeocodeCanceller(private val coder: GeoCoder) : Cancellable {
    override fun cancel() {
        coder.destroy()
    }
}
