// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// EcgRecordDao: reads and writes EcgRecord rows.
package com.calnenex.osdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.calnenex.osdk.db.data.EcgData;
import com.calnenex.osdk.db.data.EcgRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EcgRecordDao {
    private final SnapEcgDataBase db;

    EcgRecordDao(SnapEcgDataBase db) {
        this.db = db;
    }

    /** The new row's id; userId is the person the record is kept for. */
    public long insert(EcgRecord r, String userId) {
        ContentValues v = new ContentValues();
        v.put("report_id", r.getReportId());
        v.put("device_info", r.getDeviceInfo());
        v.put("avg_hr", r.getAverageHeartRate());
        v.put("rr_percent", join(r.getRrPercent()));
        v.put("rhythm_percent", join(r.getRhythmPercent()));
        v.put("result_level", r.getResultLevel());
        v.put("file_path", r.getFilePath());
        v.put("start_time", r.getEcgData().getStartTime());
        v.put("sample_rate", r.getEcgData().getSampleRate());
        v.put("user_id", userId);
        long id = db.getWritableDatabase().insertOrThrow("ecg_record", null, v);
        r.setRowId(id);
        return id;
    }

    /** Null if there is no such row. */
    public EcgRecord getById(long id) {
        List<EcgRecord> l = query("id = ?", String.valueOf(id));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The person's records, newest first. */
    public List<EcgRecord> getByUser(String userId) {
        return query("user_id = ?", userId);
    }

    private List<EcgRecord> query(String where, String... args) {
        List<EcgRecord> out = new ArrayList<>();
        try (Cursor c = db.getReadableDatabase().query("ecg_record", null, where, args.length == 0 ? null : args, null, null, "start_time DESC")) {
            while (c.moveToNext()) {
                EcgRecord r = new EcgRecord(c.getString(c.getColumnIndexOrThrow("report_id")), c.getString(c.getColumnIndexOrThrow("device_info")),
                        c.getInt(c.getColumnIndexOrThrow("avg_hr")), split(c.getString(c.getColumnIndexOrThrow("rr_percent"))),
                        split(c.getString(c.getColumnIndexOrThrow("rhythm_percent"))), c.getInt(c.getColumnIndexOrThrow("result_level")),
                        new EcgData(c.getLong(c.getColumnIndexOrThrow("start_time")), null, c.getInt(c.getColumnIndexOrThrow("sample_rate"))));
                r.setRowId(c.getLong(c.getColumnIndexOrThrow("id")));
                r.setFilePath(c.getString(c.getColumnIndexOrThrow("file_path")));
                out.add(r);
            }
        }
        return out;
    }

    private static String join(int[] a) {
        StringBuilder b = new StringBuilder();
        for (int v : a) b.append(b.length() == 0 ? "" : ",").append(v);
        return b.toString();
    }

    private static int[] split(String s) {
        return s == null || s.isEmpty() ? new int[0] : Arrays.stream(s.split(",")).mapToInt(Integer::parseInt).toArray();
    }
}
