/*
 * Prints the stack trace of errors from removing a channel.
 */
package com.elrono.channel.ui.guardianchannels

import io.reactivex.functions.Consumer

internal object RemoveErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
