// Stand-in for the SnapEcg SDK's entry (a vendor ECG SDK, not served): the navigation the SDK
// installs; none here, as the SDK is not in this build.
package com.calnenex.osdk.interfaces;

public final class SnapEcgSdk {
    private static SnapEcgNavigation navigation;

    private SnapEcgSdk() {
    }

    public static SnapEcgNavigation getNavigation() {
        return navigation;
    }
}
