package com.quadanix.health.measure.core

@Throws(BeneCheckException::class)
fun parseBeneCheckData(bytes: ByteArray): Data {
    // Uppercase two-digit hex, e.g. 10 becomes "0A", so codes compare as exact strings.
    val hex = bytes.map { String.format("%02X", it) }
    val type = MeasureType.values().firstOrNull {
        it.code == hex[4]
    } ?: throw BeneCheckException("不支持的类型 ${hex[4]}")
    fun String.hex2Int(): Int = toInt(16)
    // record fields start at byte 10: the reading (two bytes, low first), then the date and time;
    // the year is stored as an offset from 2000
    val data = hex.subList(10, 19)
    // data[n] is byte 10 + n, so the month is byte 13, and 0x0C gives 12.
    val record = RecordData(
        year = data[2].hex2Int() + 2000,
        month = data[3].hex2Int(),
        date = data[4].hex2Int(),
        hour = data[5].hex2Int(),
        minute = data[6].hex2Int(),
        second = data[7].hex2Int(),
        value = data[1] + data[0]
    )
    return Data(type, record)
}
