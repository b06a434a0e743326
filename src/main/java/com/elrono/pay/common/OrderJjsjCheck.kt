package com.elrono.pay.common

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Reply of GET order/jjsjCheck: the progress panel on the recharge screen.
 * process is a fraction (0.42 fills the bar to 42).
 */
@Keep
data class OrderJjsjCheck(
        @SerializedName("enabled")
        val isEnabled: Boolean = false,
        @SerializedName("process")
        val process: Float = 0f,
        @SerializedName("msgToPresent")
        val msgToPresent: String? = null
)
