package com.quadanix.tracks.location.data

import androidx.annotation.Keep

/**
 * Device state sent with a location; battery is the charge in percent as text, e.g. "80".
 */
@Keep
data class HardwareStatus(
        val battery: String? = null
)
