/*
 * Shows short toasts on the application context from any thread. Every overload funnels into
 * show(CharSequence), which reposts itself to the main looper when it is called off it. The
 * string-resource and ApiException variants only build the text first.
 */
package com.elrono.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.elrono.MyApp;
import com.elrono.network.ApiException;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    /** Callers toast from background threads too (LocationWatchActivity's push chain): shown on the main thread. */
    public static void show(CharSequence text) {
        // When called off the main thread, the call is posted to the main looper, and show runs
        // again there and passes this check. Nothing is shown on the calling thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        Toast.makeText(MyApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int text) {
        // The resource is resolved on the calling thread, and the text then takes the same thread
        // check.
        show(MyApp.getInstance().getString(text));
    }

    /**
     * Shows the server's message, or the generic service error text when it has none.
     */
    public static void show(ApiException error) {
        // The toast text is whatever ApiException.toString() returns.
        show(error.toString());
    }

    public static void showError(ApiException error) {
        // Same as show(ApiException).
        show(error);
    }

    public static void showToast(@StringRes int text) {
        // Same as show(int).
        show(text);
    }
}
