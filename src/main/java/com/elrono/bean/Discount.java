/*
 * Keeps the last discount reply in its own preferences file as JSON. save writes or removes it
 * through GsonUtils, and discount parses it back with the same Gson, so the two sides agree on the
 * stored shape.
 */
package com.elrono.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrono.util.GsonUtils;

import java.util.List;

/**
 * Recharge discounts from the keyValue search "charge.discount". Each result key looks like
 * "charge.discount.<limit>" or "charge.discount.max", and its value is a percentage.
 */
public class Discount {
    /**
     * The file and the key share one name but are separate things: the key lives inside the file.
     */
    private static final String PREFS_NAME = "discount";
    private static final String KEY_DISCOUNT = "discount";

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * The discount last stored by save, or null when none was stored.
     */
    public static Discount discount(Context context) {
        // Read afresh on every call, so each call returns a new object.
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_DISCOUNT, null);
        // Gson gives null for a null string.
        return GsonUtils.getGson().fromJson(json, Discount.class);
    }

    /**
     * Stores the discount as JSON, replacing the earlier one; null removes it.
     */
    public static void save(Context context, Discount discount) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (discount == null) {
            editor.remove(KEY_DISCOUNT);
        } else {
            editor.putString(KEY_DISCOUNT, GsonUtils.getGson().toJson(discount));
        }
        // commit() writes before returning, so a discount() call right after sees the change.
        editor.commit();
    }

    public static class Result {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
