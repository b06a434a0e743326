/*
 * Describes a min/max bound of a health type and formats it as display text. Subclasses can
 * override describe, and getDisplayText always goes through it.
 */
package com.quadanix.health.chart.data

/**
 * An alarm range of one health type: values below min or above max are abnormal; a null max has no
 * upper bound. BPThreshold is the blood-pressure one.
 */
open class HealthRange @JvmOverloads constructor(
        val type: HealthDataType? = null,
        val min: Float? = null,
        val max: Float? = null,
) {
        /**
         * A missing min hides the range even when a max exists. min 90 with no max gives "≥ 90";
         * min 3.9 with max 6.1 gives "3.9 - 6.1".
         */
        open fun describe(): String? = when {
                min == null -> null
                max == null -> "≥ ${fmt(min)}"
                else -> "${fmt(min)} - ${fmt(max)}"
        }

        /**
         * Returns an empty string, never null, when describe has nothing to show.
         */
        fun getDisplayText(): String = describe() ?: ""

        /**
         * Whole floats drop their ".0": 140.0 gives "140", while 3.9 keeps its decimals.
         */
        private fun fmt(v: Float): String = if (v == Math.floor(v.toDouble()).toFloat()) v.toInt().toString() else v.toString()
}
