// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter) and the app's.
// CollectActivity: hosts the SDK's CollectFragment (in the app's sources, so made by name): the live
// capture that SnapEcgNavigation.openEcgMeasure opens.
package com.calnenex.osdk.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CollectActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), "com.calnenex.osdk.ui.fragment.CollectFragment")).commit();
    }
}
