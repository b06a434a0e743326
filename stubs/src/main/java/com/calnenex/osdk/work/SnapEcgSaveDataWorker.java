// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// SnapEcgSaveDataWorker: saves a finished recording: its samples to a record file (EcgFileParser's
// format) in FilePaths.getFileDir(), its row to the database as the bridge's user's; then hands it
// to the app (the bridge).
package com.calnenex.osdk.work;

import com.calnenex.osdk.FilePaths;
import com.calnenex.osdk.db.SnapEcgDataBase;
import com.calnenex.osdk.db.data.EcgData;
import com.calnenex.osdk.db.data.EcgRecord;
import com.calnenex.osdk.interfaces.SnapEcgQuadaNixBridge;
import com.calnenex.osdk.interfaces.SnapEcgSdk;
import com.calnenex.osdk.util.EcgFileParser;

import java.io.File;
import java.io.IOException;

public final class SnapEcgSaveDataWorker {
    /** The record's row id. */
    public static long save(EcgRecord record) throws IOException {
        EcgData d = record.getEcgData();
        File file = new File(FilePaths.getFileDir(), record.getReportId() + "_" + d.getStartTime() + ".ecg");
        EcgFileParser.write(file, d.getStartTime(), d.getSampleRate(), d.getData());
        record.setFilePath(file.getAbsolutePath());
        SnapEcgQuadaNixBridge bridge = SnapEcgSdk.getQuadaNixBridge();
        long id = SnapEcgDataBase.getInstance().ecgRecordDao().insert(record, bridge == null ? "" : bridge.getUserId());
        if (bridge != null) bridge.saveEcgRecord(record);
        return id;
    }
}
