/*
 * Keeps one navigation object, built when the object loads, and hands it out. Each navigate call
 * builds the route again and opens it from the given context.
 */
package com.quadanix.health.measure.core.service

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/** The health module's entry for the app: navigation to the device search (/Health/healthdata). */
object HealthServiceManager {
    private val navigation = object : HealthNavigation {
        override fun navigate(context: Context) {
            ARouter.getInstance().build("/Health/healthdata").navigation(context)
        }
    }

    @JvmStatic
    fun getNavigation(): HealthNavigation? = navigation
}
