/*
 * Emits each channel of a list one by one, in list order, as an Observable; an empty list simply
 * completes.
 */
package com.elrono.channel.ui.guardianchannels

import com.elrono.channel.common.GuardianChannel
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ChannelListFlattener : Function<List<GuardianChannel>, Observable<GuardianChannel>> {
    override fun apply(t: List<GuardianChannel>): Observable<GuardianChannel> {
        return Observable.fromIterable(t)
    }
}
