/*
 * Lists device kinds that Gson reads and writes by their one-letter names. Each kind has a tag for
 * grouping, an optional title and an optional lcmValue. deviceType is always C, and isAngel is
 * true only for D and E, and false for null.
 */
package com.elrono.bean

import com.google.gson.annotations.SerializedName

enum class DeviceType(val tag: String, val title: String? = null, private val lcmValue: Int? = null) {
    @SerializedName("A")
    A("乐龄", "乐龄有屏机", 1),
    @SerializedName("B")
    B("乐龄", "乐龄无屏机", 0),
    @SerializedName("C")
    C("乐龄", "乐龄手机版（Android）", -1),
    @SerializedName("D")
    D("晨光", "晨光设备"),
    @SerializedName("E")
    E("晨光", "晨光手机版"),
    @SerializedName("F")
    F("乐龄", "乐龄手机版（iPhone）"),
    @SerializedName("Z")
    Z("NB-loT", "NB-lot 定位器");

    companion object {
        @JvmStatic
        val deviceType: DeviceType by lazy { C }

        @JvmStatic
        fun isAngel(type: DeviceType?): Boolean {
            return type?.let { it in arrayOf(D, E) } ?: false
        }

    }
}
