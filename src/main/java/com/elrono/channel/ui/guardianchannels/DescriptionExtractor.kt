/*
 * Collects the channels' descriptions into a new list in order, skipping null ones, so the result
 * may be shorter than the input.
 */
package com.elrono.channel.ui.guardianchannels

import com.elrono.channel.common.GuardianChannel
import io.reactivex.functions.Function

internal object DescriptionExtractor : Function<List<GuardianChannel>, List<String>> {
    override fun apply(t: List<GuardianChannel>): List<String> {
        val list = ArrayList<String>()
        t.forEach {
            it.description?.let { description -> list.add(description) }
        }
        return list
    }
}
