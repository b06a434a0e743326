// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// SnapEcgDataBase: the SDK's record database, SQLite (one table of records, each with its person;
// samples live in files).
package com.calnenex.osdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnenex.osdk.util.ContextHolder;

public class SnapEcgDataBase extends SQLiteOpenHelper {
    private static SnapEcgDataBase instance;
    private final EcgRecordDao dao = new EcgRecordDao(this);

    private SnapEcgDataBase(Context context) {
        super(context, "snapecg.db", null, 1);
    }

    public static synchronized SnapEcgDataBase getInstance() {
        if (instance == null) instance = new SnapEcgDataBase(ContextHolder.getContext());
        return instance;
    }

    public EcgRecordDao ecgRecordDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ecg_record (id INTEGER PRIMARY KEY AUTOINCREMENT, report_id TEXT, device_info TEXT,"
                + " avg_hr INTEGER, rr_percent TEXT, rhythm_percent TEXT, result_level INTEGER, file_path TEXT,"
                + " start_time INTEGER, sample_rate INTEGER, user_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
