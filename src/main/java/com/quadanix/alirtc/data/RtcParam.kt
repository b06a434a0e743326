package com.quadanix.alirtc.data

import androidx.annotation.Keep

/**
 * What a client needs to join the AliRTC channel of an SOS call (SOSRecord.rtcParam,
 * sosRecord/getRtcParam): the id to join with and the channel's credentials, which toAuthInfo()
 * (AuthInfo.kt) turns into the SDK's auth info.
 */
@Keep
data class RtcParam(
        val userId: String? = null,
        val appId: String? = null,
        val channelId: String? = null,
        val nonce: String? = null,
        val timestamp: Long = 0,
        val token: String? = null,
        val gslb: List<String>? = null
)
