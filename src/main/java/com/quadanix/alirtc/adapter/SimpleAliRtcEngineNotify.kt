/*
 * Implements AliRtcEngineNotify with empty bodies, so subclasses override only the notices they
 * care about.
 */
package com.quadanix.alirtc.adapter

import com.alivc.rtc.AliRtcEngineNotify

/**
 * An AliRtcEngineNotify that ignores every notice; subclasses override the ones they need.
 */
open class SimpleAliRtcEngineNotify : AliRtcEngineNotify {
    override fun onRemoteUserOffLineNotify(userId: String?) {}
}
