// Stand-in for the SnapEcg SDK's navigation (a vendor ECG SDK, not served): its screens.
package com.calnenex.osdk.interfaces;

import android.content.Context;

public interface SnapEcgNavigation {
    void openRecordList(Context context, String userId);
}
