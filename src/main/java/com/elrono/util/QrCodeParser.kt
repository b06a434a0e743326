/*
 * Returns the text after a seven-character PERSON:, DEVICE: or DIVICE: prefix, matched
 * case-sensitively, or null when none matches.
 */
package com.elrono.util

fun extractQrPayload(qrCode: String): String? {
    return when {
        qrCode.startsWith("PERSON:") -> qrCode.substring(7)
        qrCode.startsWith("DEVICE:") -> qrCode.substring(7)
        qrCode.startsWith("DIVICE:") -> qrCode.substring(7)
        else -> null
    }
}
