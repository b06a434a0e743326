/*
 * Looks up the LocationTrackService implementation through ARouter by its interface class; the
 * result is nullable, so callers must handle a missing provider.
 */
package com.quadanix.tracks.location.router.provider

import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmStatic

object LocationTrackServiceHelper {

    /**
     * Lets Java callers call this as a static method instead of going through INSTANCE.
     */
    @JvmStatic
    fun getLocationTrackService(): LocationTrackService? = ARouter.getInstance()
        .navigation(LocationTrackService::class.java)

}
