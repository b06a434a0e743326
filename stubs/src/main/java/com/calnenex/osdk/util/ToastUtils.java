// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// ToastUtils: a short toast, from any thread.
package com.calnenex.osdk.util;

import android.widget.Toast;

public final class ToastUtils {
    public static void show(String text) {
        CustomConverterFactory.runOnUiThread(() -> Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
