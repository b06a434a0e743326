/*
 * Converts between BigDecimal and text for Room columns.
 */
package com.quadanix.health.chart.db.converter;

import androidx.room.TypeConverter;

import java.math.BigDecimal;

/** Threshold bounds are stored as their text, so a bound keeps its digits (3.9, 140). */
public class DecimalConverter {
    @TypeConverter
    public static String fromDecimal(BigDecimal value) {
        // toPlainString avoids exponent form, so 1E+2 is stored as "100".
        return value == null ? null : value.toPlainString();
    }

    @TypeConverter
    public static BigDecimal toDecimal(String text) {
        // Text that is not a decimal makes the BigDecimal constructor throw.
        return text == null ? null : new BigDecimal(text);
    }
}
