package com.quadanix.alirtc.data

import androidx.annotation.Keep

/**
 * What a client needs to join the AliRTC channel of an SOS call (SOSRecord.rtcParam,
 * sosRecord/getRtcParam). userId is the id to join with. The join credentials themselves are
 * turned into the SDK's auth info by the extension toAuthInfo(), which lives beside this file
 * once the AliRTC SDK is on the class path.
 */
@Keep
data class RtcParam(
        val userId: String? = null
)
