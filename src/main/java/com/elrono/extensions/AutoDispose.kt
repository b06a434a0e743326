/*
 * Builds an AutoDispose converter that ends a stream's subscription when this lifecycle owner
 * reaches a chosen event.
 */
package com.elrono.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

@JvmOverloads
fun <T> LifecycleOwner.autoDisposable(untilEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): AutoDisposeConverter<T> =
    AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, untilEvent))
