/*
 * Adapts a Kotlin lambda to RxJava 1's Action0, running the lambda on each call.
 */
package com.elrono.extensions

import rx.functions.Action0

/**
 * Runs [block] when called; used as the action of a subscription that is triggered on unsubscribe.
 */
class DialogDismissCallAction(private val block: () -> Unit) : Action0 {
    override fun call() = block()
}
