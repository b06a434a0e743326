/*
 * Looks up a string resource through the app singleton, so that instance must be created first.
 */
package com.elrono.util;

import androidx.annotation.StringRes;

import com.elrono.MyApp;

public class ResourceUtils {

    public static String getString(@StringRes int res) {
        return MyApp.getInstance().getString(res);
    }
}
