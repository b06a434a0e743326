package com.elrono.update.data

import androidx.annotation.Keep

/**
 * A published version of the app, as appVersion/verify lists them.
 */
@Keep
data class AppVersion(
        val versionCode: Long? = null,
        val downloadUrl: String? = null,
        val versionName: String? = null,
        val info: List<String?>? = null
)
