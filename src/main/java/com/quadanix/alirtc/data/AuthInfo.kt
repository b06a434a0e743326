/*
 * Copies each RtcParam field into a new AliRtcAuthInfo, mapping channelId to the conference id,
 * for joining a channel.
 */
package com.quadanix.alirtc.data

import com.alivc.rtc.AliRtcAuthInfo

/**
 * The SDK's join credentials for this user of the SOS call's channel, as the server issued them.
 */
fun RtcParam.toAuthInfo(): AliRtcAuthInfo {
    val info = AliRtcAuthInfo()
    info.setAppid(appId)
    info.setConferenceId(channelId)
    info.setUserId(userId)
    info.setNonce(nonce)
    info.setTimestamp(timestamp)
    info.setToken(token)
    // A null gslb list stays null; otherwise it becomes an array in the same order.
    info.setGslb(gslb?.toTypedArray())
    return info
}
