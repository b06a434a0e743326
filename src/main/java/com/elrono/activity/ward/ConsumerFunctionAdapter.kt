package com.elrono.activity.ward

import i.a.x0.g_2

// Bridges a Kotlin function to the consumer interface.
internal class ConsumerFunctionAdapter(private val function: (Any?) -> Any?) : g_2<Any?> {
    /**
     * The function's return value is discarded.
     */
    override fun accept(t: Any?) {
        function(t)
    }
}
