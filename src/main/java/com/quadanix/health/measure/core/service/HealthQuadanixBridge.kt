/*
 * Supplies the current user's id. Callers get it from BridgeLocator, which may return null.
 */
package com.quadanix.health.measure.core.service

import com.alibaba.android.arouter.facade.template.IProvider

/** Who is using the app (the app implements it: HealthQuadanixBridgeImpl, found through ARouter by type). */
interface HealthQuadanixBridge : IProvider {
    fun getUserId(): String
}
