/*
 * Gson type token for a String-to-Object map; it keeps the detail activity it was created with.
 */
package com.elrono.activity.user;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {
    final UserAddDetailActivity activity;
    MapTypeToken(UserAddDetailActivity activity) {
        this.activity = activity;
    }
}
