/*
 * Converts between Date and epoch milliseconds for Room columns.
 */
package com.quadanix.health.chart.db.converter;

import androidx.room.TypeConverter;

import java.util.Date;

/** Dates are stored as epoch millis. */
public class DateConverter {
    @TypeConverter
    public static Long fromDate(Date date) {
        // A null date is stored as null, not 0; for example, Date(1500) is stored as 1500.
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date toDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }
}
