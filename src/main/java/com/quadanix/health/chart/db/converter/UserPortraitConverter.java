/*
 * Converts between a Uri and its string for Room columns.
 */
package com.quadanix.health.chart.db.converter;

import android.net.Uri;

import androidx.room.TypeConverter;

/** A portrait Uri is stored as its string. */
public class UserPortraitConverter {
    @TypeConverter
    public static String fromUri(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    @TypeConverter
    public static Uri toUri(String s) {
        // Uri.parse rebuilds the Uri from the stored text, and a null column gives a null Uri.
        return s == null ? null : Uri.parse(s);
    }
}
