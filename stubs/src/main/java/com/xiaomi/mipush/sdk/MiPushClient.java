// Stand-in for the Xiaomi push SDK (not served by the registry): this host has no Xiaomi push
// channel, so there is no registration to end.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void unregisterPush(Context context) {
    }
}
