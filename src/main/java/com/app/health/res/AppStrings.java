package com.app.health.res;

import com.quadanix.mobileapp.R;

/** The health module's strings, in the app's resources. */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int health_ble_not_supported = R.string.health_ble_not_supported;
}
