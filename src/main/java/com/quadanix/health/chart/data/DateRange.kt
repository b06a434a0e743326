/*
 * Holds a start and end date and builds the default one-year window.
 */
package com.quadanix.health.chart.data

import java.util.Calendar
import java.util.Date

/**
 * The dates the charts ask the server for.
 */
data class DateRange(val startDate: Date, val endDate: Date) {
    companion object {
        /** The last year up to now: enough for every chart (day, week, month and year). */
        @JvmStatic
        fun defaultRange(): DateRange {
            val c = Calendar.getInstance()
            val end = c.time
            // Calendar.add adjusts an invalid day, so a Feb 29 "now" starts the range on Feb 28 of
            // the prior year.
            c.add(Calendar.YEAR, -1)
            return DateRange(c.time, end)
        }
    }
}
