/*
 * Holds the fixed byte frames and message texts of a device protocol behind getters, and maps an
 * incoming frame to the first matching BpMessageType. Each getter returns the same shared array.
 * Writing into a returned frame therefore changes it for every later caller, including the
 * ErrorCode entries built from it.
 */
package com.quadanix.health.measure.core

import app.health.device.bytesOf

object BleProtocol {
    const val SERVICE_UUID_FFF1 = "0000FFF1-0000-1000-8000-00805F9B34FB"
    const val SERVICE_UUID_FFF2 = "0000FFF2-0000-1000-8000-00805F9B34FB"

    private val INIT_FRAME: ByteArray = bytesOf(0xfd, 0xfd)
    private val END_FRAME: ByteArray = bytesOf(0x0d, 0x0a)
    /**
     * 0xa5 is 165; this is a one-byte frame without the start or end markers.
     */
    private val SHORT_FRAME_165: ByteArray = bytesOf(0xa5)

    /**
     * Every ACK frame begins with the two INIT_FRAME bytes and ends with END_FRAME. The number in
     * each name is the decimal value of the byte that tells the frames apart, as 0xfa gives 250.
     */
    private val ACK_FRAME_6: ByteArray = bytesOf(0xfd, 0xfd, 0x06, 0x0d, 0x0a)
    private val ACK_FRAME_7: ByteArray = bytesOf(0xfd, 0xfd, 0x07, 0x0d, 0x0a)
    private val ACK_FRAME_250: ByteArray =
        bytesOf(0xfd, 0xfd, 0xfa, 0x05, 0x0d, 0x0a)
    private val ACK_FRAME_254: ByteArray =
        bytesOf(0xfd, 0xfd, 0xfe, 0x06, 0x0d, 0x0a)

    /**
     * From here on, the frames carry a third 0xfd before their code byte, and ErrorCode pairs each
     * of them with a message text.
     */
    private val ACK_FRAME_14: ByteArray =
        bytesOf(0xfd, 0xfd, 0xfd, 0x0e, 0x0d, 0x0a)
    private val ACK_FRAME_1: ByteArray = bytesOf(0xfd, 0xfd, 0xfd, 0x01, 0x0d, 0x0a)
    private val ACK_FRAME_2: ByteArray = bytesOf(0xfd, 0xfd, 0xfd, 0x02, 0x0d, 0x0a)
    private val ACK_FRAME_3: ByteArray = bytesOf(0xfd, 0xfd, 0xfd, 0x03, 0x0d, 0x0a)
    private val ACK_FRAME_5: ByteArray = bytesOf(0xfd, 0xfd, 0xfd, 0x05, 0x0d, 0x0a)
    private val ACK_FRAME_12: ByteArray =
        bytesOf(0xfd, 0xfd, 0xfd, 0x0c, 0x0d, 0x0a)
    private val ACK_FRAME_11: ByteArray =
        bytesOf(0xfd, 0xfd, 0xfd, 0x0b, 0x0d, 0x0a)

    /**
     * Used by every ErrorCode entry except E_B, which uses LOW_BATTERY_MESSAGE.
     */
    private val ERROR_MESSAGE =
        " 量测错误,请根据说明书,重新戴好CUFF,保持安静,重新量测."
    private val LOW_BATTERY_MESSAGE = "电池电量低,请更换电池"

    fun getAckFrame1(): ByteArray {
        return ACK_FRAME_1
    }

    fun getAckFrame2(): ByteArray {
        return ACK_FRAME_2
    }

    fun getAckFrame3(): ByteArray {
        return ACK_FRAME_3
    }

    fun getAckFrame5(): ByteArray {
        return ACK_FRAME_5
    }

    fun getAckFrame11(): ByteArray {
        return ACK_FRAME_11
    }

    fun getAckFrame12(): ByteArray {
        return ACK_FRAME_12
    }

    fun getAckFrame14(): ByteArray {
        return ACK_FRAME_14
    }

    fun getAckFrame254(): ByteArray {
        return ACK_FRAME_254
    }

    fun getAckFrame250(): ByteArray {
        return ACK_FRAME_250
    }

    fun getAckFrame7(): ByteArray {
        return ACK_FRAME_7
    }

    fun getAckFrame6(): ByteArray {
        return ACK_FRAME_6
    }

    fun getShortFrame165(): ByteArray {
        return SHORT_FRAME_165
    }

    fun getFrameEnd(): ByteArray {
        return END_FRAME
    }

    fun getLowBatteryMessage(): String {
        return LOW_BATTERY_MESSAGE
    }

    fun getErrorMessageText(): String {
        return ERROR_MESSAGE
    }

    fun getInitFrame(): ByteArray {
        return INIT_FRAME
    }

    /**
     * The first BpMessageType whose matches accepts the bytes wins, so entry order decides overlaps.
     * Null when none match.
     */
    fun matchMeasureType(byteArray: ByteArray): BpMessageType? {
        return BpMessageType.values().firstOrNull { it.matches(byteArray) }
    }
}
