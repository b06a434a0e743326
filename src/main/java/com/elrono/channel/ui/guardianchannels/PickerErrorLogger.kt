/*
 * Prints the stack trace of errors from adding a picked channel.
 */
package com.elrono.channel.ui.guardianchannels

import io.reactivex.functions.Consumer

internal object PickerErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
