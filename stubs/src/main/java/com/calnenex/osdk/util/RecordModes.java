// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// RecordModes: the table of record modes (ApiService.RecordMode) by duration, with their labels.
package com.calnenex.osdk.util;

import com.calnenex.osdk.ApiService.RecordMode;

public final class RecordModes {
    /** The shortest mode that lasts at least the given seconds (the longest if none does). */
    public static RecordMode fromSeconds(int seconds) {
        RecordMode[] all = RecordMode.values();
        for (RecordMode m : all) if (m.seconds >= seconds) return m;
        return all[all.length - 1];
    }

    public static String label(RecordMode m) {
        int s = m.seconds;
        return s < 60 ? s + " s" : s < 3600 ? s / 60 + " min" : s / 3600 + " h";
    }
}
