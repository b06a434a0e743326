/*
 * Checks getWeekdayName: 0 is Sunday, 6 is Saturday, and 8 wraps past the week to Monday, which
 * fits wrapping modulo seven.
 */
package com.elrono.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtils2Test {

    @Test
    public void weekdayNamesWrapFromSunday() {
        assertEquals("周日", DateUtils2.getWeekdayName(0));
        assertEquals("周六", DateUtils2.getWeekdayName(6));
        assertEquals("周一", DateUtils2.getWeekdayName(8));
    }
}
