/*
 * Checks fixed-size device frames for two kinds of device and converts their ASCII number fields
 * into typed readings. Each function returns null when a frame has the wrong length, the wrong
 * opening bytes or an unknown type byte. The length check runs first, so every later fixed offset
 * stays inside the array. A field holding characters that are not digits still throws
 * NumberFormatException.
 */
package com.quadanix.health.measure.core

import android.util.Log
import app.health.device.startWith
import java.nio.charset.Charset

const val UUID_FFF4 = "0000fff4-0000-1000-8000-00805f9b34fb"
const val UUID_1808 = "00001808-0000-1000-8000-00805f9b34fb"

fun parseSphygmomanometerMeasureData(bytes: ByteArray): AlicnSphygmomanometerMeasureData? {
    Log.d("Alicn", String(bytes, Charset.defaultCharset()))
    if (bytes.size != 13) return null
    if (!bytes.startWith(AlicnSphygmomanometerMeasureData.header)) return null
    if (bytes[2] != 0x5a.toByte()) return null
    // each reading is sent as two ASCII hex digits
    fun parse(range: IntRange): Int {
        // For example, the bytes '7','B' give 123.
        return String(bytes.sliceArray(range), Charset.defaultCharset()).toInt(16)
    }
    return AlicnSphygmomanometerMeasureData(
        DeviceType.SPHYGMOMANOMETER,
        parse(3..4),
        parse(5..6),
        parse(7..8),
    )
}

fun parseThermometerMeasureData(bytes: ByteArray): AlicnThermometerMeasureData? {
    Log.d("Alicn", String(bytes, Charset.defaultCharset()))
    if (bytes.size != 14) return null
    if (!bytes.startWith(CommandType.DT.bytes)) return null
    val deviceType =
        DeviceType.values().firstOrNull { it.codeByte == bytes[2] } ?: return null
    // integer and fractional parts are sent as ASCII decimal digits
    fun parse(range: IntRange): Int {
        return String(bytes.sliceArray(range), Charset.defaultCharset()).toInt()
    }
    // The fractional pair is divided by 100.0, so the fields 36 and 55 give 36.55; byte 3 is never
    // read.
    return AlicnThermometerMeasureData(
        deviceType = deviceType,
        value = parse(4..5) + parse(6..7) / 100.0
    )
}
