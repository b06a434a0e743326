/*
 * Installs itself as the RongIM send listener on first use and relays each send event to the
 * listeners added here. onSend passes the message through them in order of addition, each one
 * receiving the previous result, so any listener may replace the message or pass null onward;
 * onSent tells every listener and always returns false.
 */
package com.elrono.util

import io.rong.imkit.RongIM
import io.rong.imlib.model.Message

object MessageSendHook : RongIM.OnSendMessageListener {
    init {
        RongIM.getInstance().setSendMessageListener(this)
    }

    private val listeners = mutableListOf<RongIM.OnSendMessageListener>()

    @JvmStatic
    fun addListener(listener: RongIM.OnSendMessageListener) {
        if (listeners.contains(listener)) throw IllegalStateException("listener already added")
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: RongIM.OnSendMessageListener) {
        listeners.remove(listener)
    }

    override fun onSend(message: Message?): Message? {
        var m: Message? = message
        listeners.forEach { m = it.onSend(m) }
        return m
    }

    override fun onSent(message: Message?, code: RongIM.SentMessageErrorCode?): Boolean {
        listeners.forEach { it.onSent(message, code) }
        return false
    }

}
