// Stand-in for AndPermission (yanzhenjie; not served by the registry), written from the app's calls:
// a runtime request answers from the system's permission state (granted when every permission is
// granted to the app, denied otherwise), without showing the system's prompt.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {

    public static Options with(Context context) { return new Options(context); }

    public static final class Options {
        private final Context context;

        Options(Context context) { this.context = context; }

        public Request runtime() { return new Request(context); }
    }

    public static final class Request {
        private final Context context;
        private String[] permissions = new String[0];
        private Action<List<String>> granted, denied;

        Request(Context context) { this.context = context; }

        public Request permission(String... permissions) { this.permissions = permissions; return this; }

        public Request onGranted(Action<List<String>> action) { granted = action; return this; }

        public Request onDenied(Action<List<String>> action) { denied = action; return this; }

        /**
         * Answers at once, before start() returns, from the permission state as it already is. The
         * library instead asks the user for whatever is missing and calls onGranted or onDenied
         * only after the user has answered.
         */
        public void start() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(Arrays.asList(permissions));
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    private AndPermission() {}
}
