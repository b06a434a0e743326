/*
 * The delegate caches the found view and the root it came from; each read compares that root with
 * the current view by identity and searches again once the view was recreated.
 */
package com.quadanix.tracks.location.loading

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view of the fragment's layout, looked up on first use after the view is created, and kept
 * while that view lives.
 */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = object : ReadOnlyProperty<Fragment, V> {
    private var view: V? = null
    private var root: View? = null
    override fun getValue(thisRef: Fragment, property: KProperty<*>): V {
        // requireView throws IllegalStateException when the fragment has no view.
        val current = thisRef.requireView()
        return view?.takeIf { root === current }
                ?: current.findViewById<V>(id).also { view = it; root = current }
    }
}
