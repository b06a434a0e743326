// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// RecordLoader: reads a record file back into samples.
package com.calnenex.osdk.record;

import com.calnenex.osdk.util.EcgFileParser;
import com.calnenex.osdk.util.EcgSample;

import java.io.File;
import java.io.IOException;

public final class RecordLoader {
    public static EcgSample load(String path) throws IOException {
        if (path == null || path.isEmpty()) throw new IOException("no record file");
        return EcgFileParser.parse(new File(path));
    }
}
