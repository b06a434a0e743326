/*
 * Asks ARouter again on every call, since nothing is cached here.
 */
package com.quadanix.health.measure.core.service

import com.alibaba.android.arouter.launcher.ARouter

/** The app's bridge for the health module, through ARouter; null when the app has none. */
object BridgeLocator {
    @JvmStatic
    fun getBridge(): HealthQuadanixBridge? = ARouter.getInstance().navigation(HealthQuadanixBridge::class.java)
}
