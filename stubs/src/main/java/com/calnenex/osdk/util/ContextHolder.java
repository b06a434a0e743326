// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// ContextHolder: the application context the SDK was given by SnapEcgSdk.init.
package com.calnenex.osdk.util;

import android.content.Context;

public final class ContextHolder {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("SnapEcgSdk.init was not called");
        return context;
    }

    public static boolean isSet() {
        return context != null;
    }
}
