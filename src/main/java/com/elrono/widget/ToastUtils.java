package com.elrono.widget;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.elrono.MyApp;
import com.elrono.network.ApiException;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(MyApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int text) {
        show(MyApp.getInstance().getString(text));
    }

    /**
     * Shows the server's message, or the generic service error text when it has none.
     */
    public static void show(ApiException error) {
        show(error.toString());
    }

    public static void showError(ApiException error) {
        show(error);
    }

    public static void showToast(@StringRes int text) {
        show(text);
    }
}
