/*
 * Puts a HealthFragment, configured with the person id from the intent, into the activity's
 * content view.
 */
package com.quadanix.health.chart.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quadanix.health.chart.ui.fragment.HealthFragment;

/** Hosts the health overview of one person (EXTRA_ID): HealthFragment in single-user mode. */
public class MyHealthActivity extends AppCompatActivity {
    public static final String EXTRA_ID = "EXTRA_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // If EXTRA_ID is missing, the fragment receives a null id.
            args.putString(HealthFragment.ARG_ID, getIntent().getStringExtra(EXTRA_ID));
            HealthFragment fragment = new HealthFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
