/*
 * Lets the module ask about login and open a user's charts without depending on the app. Callers
 * get it from ServiceLocator, which may return null.
 */
package com.quadanix.health.measure.core.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * What the measuring screens need from the app: whether someone is logged in, and opening their own
 * health charts (the app implements it: HealthExportServiceImpl, found through ARouter by type).
 */
interface HealthExportService : IProvider {
    fun isLoggedIn(): Boolean
    fun openMyHealth(userId: String)
}
