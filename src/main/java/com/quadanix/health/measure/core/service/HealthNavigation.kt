/*
 * A single-method contract so callers can open the screens from any Context.
 */
package com.quadanix.health.measure.core.service

import android.content.Context

/** Opens the health measuring screens. */
interface HealthNavigation {
    fun navigate(context: Context)
}
