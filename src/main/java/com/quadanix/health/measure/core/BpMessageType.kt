/*
 * Classifies a received frame by asking each kind whether it matches, using lengths and fixed byte
 * runs from BleProtocol.
 */
package com.quadanix.health.measure.core

import app.health.device.endWith
import app.health.device.startWith

/**
 * The kinds of frame a blood-pressure cuff sends: fd fd fd <code> 0d 0a an error, fd fd 06 0d 0a
 * measuring started, fd fd 07 0d 0a switched off, a5 waiting for the app's ack, and an 8-byte
 * fd fd <kind> <sys> <dia> <pulse> 0d 0a the result.
 */
enum class BpMessageType {
    TYPE_ERROR {
        // The prefix is the init frame followed by its own first byte again, fd fd fd; with the
        // two-byte end, that leaves exactly one byte for the error code.
        override fun matches(bytes: ByteArray) = bytes.size == 6 && bytes.startWith(BleProtocol.getInitFrame() + BleProtocol.getInitFrame().copyOf(1)) && bytes.endWith(BleProtocol.getFrameEnd())
    },
    TYPE_START_MEASURE {
        override fun matches(bytes: ByteArray) = bytes.contentEquals(BleProtocol.getAckFrame6())
    },
    TYPE_SHUT_DOWN {
        override fun matches(bytes: ByteArray) = bytes.contentEquals(BleProtocol.getAckFrame7())
    },
    TYPE_WAIT_MEASURE {
        override fun matches(bytes: ByteArray) = bytes.contentEquals(BleProtocol.getShortFrame165())
    },
    TYPE_RESULT {
        // The error frame shares this init-frame prefix and frame end, so only the length of eight
        // tells a result apart from a six-byte error.
        override fun matches(bytes: ByteArray) = bytes.size == 8 && bytes.startWith(BleProtocol.getInitFrame()) && bytes.endWith(BleProtocol.getFrameEnd())
    };

    abstract fun matches(bytes: ByteArray): Boolean
}
