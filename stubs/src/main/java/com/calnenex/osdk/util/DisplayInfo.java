// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// DisplayInfo: the screen's pixel density, for drawing the ECG paper in millimetres.
package com.calnenex.osdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayInfo {
    public final float xdpi;

    private DisplayInfo(DisplayMetrics m) {
        xdpi = m.xdpi > 0 ? m.xdpi : m.densityDpi;
    }

    public static DisplayInfo of(Context c) {
        return new DisplayInfo(c.getResources().getDisplayMetrics());
    }

    public static DisplayInfo current() {
        return of(ContextHolder.getContext());
    }
}
