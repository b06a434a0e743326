/*
 * Numbers each device kind with a single-digit code and a display label. codeText and codeByte are
 * computed once for each constant when the enum loads, so later reads do no work.
 */
package com.quadanix.health.measure.core

/**
 * toString returns the display label, so string templates show the label, not the code.
 */
enum class DeviceType(val code: Int, val label: String) {
    DYSMENORRHEA(0, "痛经治疗仪"),
    SPHYGMOMANOMETER(1, "血压计"),
    GLUCOMETER(2, "血糖仪"),
    DIOMED_SURGICAL_DIODE_LASER(3, "半导体激光治疗仪"),
    INFRARED_FRONTAL_THERMOMETEweR(4, "红外额温计"),
    INFRARED_THERMOMETER(5, "红外体温计"),
    WOMEN_BASAL_THERMOMETER(6, "女子基础体温计")
    ;

    val codeText = code.toString()

    /**
     * First ASCII byte of the decimal code, e.g. 5 becomes 0x35. Codes stay distinct only while
     * they are single digits.
     */
    val codeByte = codeText.toByteArray()[0]

    override fun toString(): String {
        return label
    }
}
