/*
 * Receives the outcome of loading picker entries: on success it fills the picker with the strings
 * and shows it, otherwise it prints the error's stack trace.
 */
package com.elrono.channel.ui.guardianchannels

import io.reactivex.functions.BiConsumer

internal class PickerDataConsumer(private val picker: com.bigkoo.pickerview.view.OptionsPickerView<String>) : BiConsumer<List<String>, Throwable> {

    override fun accept(t1: List<String>?, t2: Throwable?) {
        t1?.let {
            picker.setPicker(it)
            picker.show()
        } ?: t2?.printStackTrace()
    }
}
