/*
 * Strips or normalizes the seven-character DEVICE:/DIVICE: prefix, matched ignoring case; strings
 * without either prefix come back unchanged.
 */
package com.elrono.util

// 从指定编码中解析出imei
@JvmName("extract")
fun String.extractIMEI(): String {
    return if (this.startsWith("DEVICE:", true)
        || this.startsWith("DIVICE:", true)) this.substring(7) else this
}

// 自动修复一下配置码格式。包括："DIVICE:" -> "DEVICE:"
@JvmName("repair")
fun String.repairIMEI(): String {
    // Only the misspelt prefix is rewritten, in any letter case.
    return if (!this.startsWith("DEVICE:", true)
        && this.startsWith("DIVICE:", true)) "DEVICE:${this.substring(7)}"
    else this
}
