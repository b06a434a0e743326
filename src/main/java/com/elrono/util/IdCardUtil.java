package com.elrono.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Checks Chinese resident ID numbers: 15 digits (birthday yyMMdd), or 18 (yyyyMMdd and a check character). */
public class IdCardUtil {

    public static boolean isIdCard15(String id) {
        return id != null && id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
    }

    public static boolean isIdCard18(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]") || !isDate(id.substring(6, 14))) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
