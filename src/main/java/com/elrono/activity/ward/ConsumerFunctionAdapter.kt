package com.elrono.activity.ward

import io.reactivex.functions.Consumer

// Bridges a Kotlin function to the consumer interface.
internal class ConsumerFunctionAdapter(private val function: (Any?) -> Any?) : Consumer<Any?> {
    /**
     * The function's return value is discarded.
     */
    override fun accept(t: Any?) {
        function(t)
    }
}
