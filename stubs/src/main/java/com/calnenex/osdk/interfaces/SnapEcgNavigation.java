// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter) and the app's.
// SnapEcgNavigation: opening the ECG screens; the app implements it and gives it to SnapEcgSdk.init.
package com.calnenex.osdk.interfaces;

import android.app.Activity;
import android.content.Context;

public interface SnapEcgNavigation {
    void openEcgMeasure(Activity activity);

    void openRecordList(Context context, String userId);
}
