// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// FilePaths: the folder of the SDK's record files and pictures.
package com.calnenex.osdk;

import android.content.Context;

import com.calnenex.osdk.util.ContextHolder;

import java.io.File;

public final class FilePaths {
    public static String getFileDir() {
        Context c = ContextHolder.getContext();
        File dir = c.getExternalFilesDir("snapecg");
        if (dir == null) dir = new File(c.getFilesDir(), "snapecg");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
