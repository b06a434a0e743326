// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter) and the app's.
// SnapEcgSdk: where the app and the SDK meet. The app calls init once (its context, and its side:
// navigation and bridge); the app and the SDK's screens get them back here.
package com.calnenex.osdk.interfaces;

import android.content.Context;

import com.calnenex.osdk.util.ContextHolder;

public final class SnapEcgSdk {
    private static SnapEcgNavigation navigation;
    private static SnapEcgQuadaNixBridge bridge;
    private static final SnapEcgInitializer INITIALIZER = () -> ContextHolder.isSet() && navigation != null && bridge != null;

    public static void init(Context context, SnapEcgNavigation navigation, SnapEcgQuadaNixBridge bridge) {
        ContextHolder.init(context);
        SnapEcgSdk.navigation = navigation;
        SnapEcgSdk.bridge = bridge;
    }

    public static SnapEcgNavigation getNavigation() {
        return navigation;
    }

    public static SnapEcgQuadaNixBridge getQuadaNixBridge() {
        return bridge;
    }

    public static SnapEcgInitializer getInitializer() {
        return INITIALIZER;
    }
}
