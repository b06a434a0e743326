/*
 * Pairs each error frame from BleProtocol with the text to show. E_B gets the low-battery message
 * and every other entry gets the shared measuring-error message. Each entry holds the BleProtocol
 * array itself, not a copy of it.
 */
package com.quadanix.health.measure.core

enum class ErrorCode(private val frame: ByteArray, private val text: String) {

    E_E(BleProtocol.getAckFrame14(), BleProtocol.getErrorMessageText()),
    E_1(BleProtocol.getAckFrame1(), BleProtocol.getErrorMessageText()),
    E_2(BleProtocol.getAckFrame2(), BleProtocol.getErrorMessageText()),
    E_3(BleProtocol.getAckFrame3(), BleProtocol.getErrorMessageText()),
    E_5(BleProtocol.getAckFrame5(), BleProtocol.getErrorMessageText()),
    E_C(BleProtocol.getAckFrame12(), BleProtocol.getErrorMessageText()),
    E_B(BleProtocol.getAckFrame11(), BleProtocol.getLowBatteryMessage());

    fun getText(): String {
        return text
    }

    fun getFrame(): ByteArray {
        return frame
    }


}
