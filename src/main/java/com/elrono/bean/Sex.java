/*
 * Gson reads and writes the two sex values by constant name. Each constant keeps a string resource
 * id, which toString resolves through the app context.
 */
package com.elrono.bean;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.quadanix.mobileapp.R;
import com.elrono.MyApp;

/**
 * The JSON values are "male" and "female".
 */
public enum Sex {
    male(R.string.userInfoActivity_man),
    female(R.string.userInfoActivity_woman);

    @StringRes
    private final int reveal;

    Sex(@StringRes int reveal) {
        this.reveal = reveal;
    }

    /**
     * Display name from a string resource, the same text the sex pickers show. Gson calls this
     * too, when it first builds its adapter for Sex (while parsing a Person), so without a MyApp
     * instance it falls back to the constant name instead of failing.
     */
    @NonNull
    @Override
    public String toString() {
        MyApp app = MyApp.getInstance();
        // Resolves the resource on every call, so the text follows the app's current language.
        return app != null ? app.getString(reveal) : name();
    }
}
