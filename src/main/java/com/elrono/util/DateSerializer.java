/*
 * Converts java.util.Date to and from JSON for Gson. serialize() always writes the first format
 * through one shared formatter set to GMT. deserialize() tries each pattern in FORMATS in order,
 * with a fresh UTC formatter per attempt, and returns the first result that parses. Each failure
 * is logged. If no pattern matches, it throws a JsonParseException that lists all the patterns.
 */
package com.elrono.util;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateSerializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

    private static final String TAG = "DateSerializer";

    /**
     * Order matters. SimpleDateFormat.parse(String) needs to match only a leading part of the
     * text, so the offset pattern comes before the plain "T" pattern, or the offset would be read
     * past and ignored. For example, "2020-01-02 10:00:00" fails the first pattern, which needs
     * 'T', and matches the second.
     */
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
    /**
     * The 'Z' in the first pattern is a quoted literal, so it is the GMT zone set below that makes
     * the output UTC.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat(FORMATS[0], Locale.getDefault());

    static {
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static SimpleDateFormat getFormatter() {
        return formatter;
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(formatter.format(date));
    }

    @Override
    public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Log.d(TAG, "deserialize() called");
        String datestr = jsonElement.getAsString();
        for (String format : FORMATS) {
            try {
                // A new formatter per attempt means no parse state is shared with the static
                // formatter or between patterns.
                SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                return formatter.parse(datestr);
            } catch (ParseException e) {
                Log.e(TAG, "deserialize: ", e);
            }
        }
        throw new JsonParseException("Unparseable date: \"" + datestr
                + "\". Supported formats: " + Arrays.toString(FORMATS));
    }

}
