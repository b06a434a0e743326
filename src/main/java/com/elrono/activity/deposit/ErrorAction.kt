/*
 * Sends any error from an Rx subscription, null included, to ErrorHandler.handle.
 */
package com.elrono.activity.deposit

import com.elrono.network.ErrorHandler
import rx.functions.Action1

object ErrorAction: Action1<Throwable> {
    override fun call(t: Throwable?) {
        ErrorHandler.handle(t)
    }
}
