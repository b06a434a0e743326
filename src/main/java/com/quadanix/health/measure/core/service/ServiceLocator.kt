/*
 * Asks ARouter for the export service on every call, since nothing is cached here.
 */
package com.quadanix.health.measure.core.service

import com.alibaba.android.arouter.launcher.ARouter

/** The app's services for the health module, through ARouter; null when the app has none. */
object ServiceLocator {
    @JvmStatic
    fun getExportService(): HealthExportService? = ARouter.getInstance().navigation(HealthExportService::class.java)
}
