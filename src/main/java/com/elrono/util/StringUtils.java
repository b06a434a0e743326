/*
 * Checks whether a text is a mobile number.
 */
package com.elrono.util;

/** Text checks. */
public class StringUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        // matches requires the whole text to fit, so 12 digits fail.
        return text != null && text.matches("1\\d{10}");
    }
}
