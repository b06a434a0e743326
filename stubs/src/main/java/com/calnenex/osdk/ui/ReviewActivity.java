// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// ReviewActivity: hosts the SDK's ReviewFragment (in the app's sources, so made by name) for the
// record of the extra "ecg_id" (long).
package com.calnenex.osdk.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class ReviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Fragment f = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), "com.calnenex.osdk.ui.fragment.ReviewFragment");
        Bundle args = new Bundle();
        args.putLong("ecg_id", getIntent().getLongExtra("ecg_id", 0));
        f.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
    }
}
