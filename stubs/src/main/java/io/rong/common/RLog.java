// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls. The SDK's log helper, here a thin wrapper over android.util.Log.
package io.rong.common;

import android.util.Log;

public final class RLog {
    private RLog() {
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg == null ? "null" : msg);
    }
}
