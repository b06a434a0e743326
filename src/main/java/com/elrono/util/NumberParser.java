/*
 * Parses text as a float, int or double, and returns the caller's default when the number format
 * is rejected, rather than throwing. For example, "abc" returns the default.
 */
package com.elrono.util;

public class NumberParser {
    /**
     * The default is an int that is widened to float, so a fractional fallback value cannot be
     * passed.
     */
    public static float parseFloatOrDefault(String text, int defValue) {
        float result;
        try {
            result = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            result = defValue;
        }
        return result;
    }

    public static int parseIntOrDefault(String text, int defValue) {
        int result;
        try {
            result = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            result = defValue;
        }
        return result;
    }

    public static double parseDoubleOrDefault(String text, double defValue) {
        double result;
        try {
            result = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            result = defValue;
        }
        return result;
    }

}
