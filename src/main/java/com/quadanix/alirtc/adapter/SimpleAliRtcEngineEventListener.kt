/*
 * Gives every AliRtcEngineEventListener callback an empty body, such as join, leave, publish and
 * network-quality results. A subclass then overrides only the events it handles and inherits
 * no-ops for the rest.
 */
package com.quadanix.alirtc.adapter

import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener

/**
 * An AliRtcEngineEventListener that ignores every event; subclasses override the ones they need.
 */
open class SimpleAliRtcEngineEventListener : AliRtcEngineEventListener {
    override fun onJoinChannelResult(result: Int) {}

    override fun onLeaveChannelResult(result: Int) {}

    override fun onNetworkQualityChanged(quality: AliRtcEngine.AliRtcNetworkQuality?) {}

    override fun onPublishResult(result: Int, publishId: String?) {}

    override fun onUnpublishResult(result: Int) {}
}
