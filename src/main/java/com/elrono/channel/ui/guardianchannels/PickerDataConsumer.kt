package com.elrono.channel.ui.guardianchannels

import io.reactivex.functions.BiConsumer

internal class PickerDataConsumer(private val picker: g.f.a.h.b<String>) : BiConsumer<List<String>, Throwable> {

    override fun accept(t1: List<String>?, t2: Throwable?) {
        // On success the list is passed to the picker before l() is called. On error only the
        // stack trace is printed.
        t1?.let {
            picker.a(it)
            picker.l()
        } ?: t2?.printStackTrace()
    }
}
