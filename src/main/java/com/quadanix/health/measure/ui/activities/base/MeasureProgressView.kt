/*
 * A progress bar with two shortcuts: stop removes it from layout with GONE, and reset only zeroes
 * progress, leaving visibility unchanged.
 */
package com.quadanix.health.measure.ui.activities.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/** The spinner shown while a device measures. */
class MeasureProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {
    fun stop() {
        visibility = View.GONE
    }

    fun reset() {
        progress = 0
    }
}
