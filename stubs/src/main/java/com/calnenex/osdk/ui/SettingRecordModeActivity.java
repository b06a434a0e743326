// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// SettingRecordModeActivity: picks the record mode (RecordModes); saves its duration in CookieStore
// and returns RESULT_OK.
package com.calnenex.osdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnenex.osdk.ApiService.RecordMode;
import com.calnenex.osdk.util.CookieStore;
import com.calnenex.osdk.util.RecordModes;

public class SettingRecordModeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioGroup group = new RadioGroup(this);
        RecordMode current = RecordModes.fromSeconds(CookieStore.getInstance().getRecordDuration());
        for (RecordMode m : RecordMode.values()) {
            RadioButton b = new RadioButton(this);
            b.setId(m.ordinal() + 1);
            b.setText(RecordModes.label(m));
            group.addView(b);
        }
        group.check(current.ordinal() + 1);
        group.setOnCheckedChangeListener((g, id) -> {
            CookieStore.getInstance().setRecordDuration(RecordMode.values()[id - 1].seconds);
            setResult(RESULT_OK);
            finish();
        });
        setContentView(group);
    }
}
