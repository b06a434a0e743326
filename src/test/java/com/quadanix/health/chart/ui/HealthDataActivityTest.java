/*
 * Stores two blood-pressure readings an hour apart and opens HealthDataActivity for that person
 * and type. It checks that the list shows the readings newest first, each as systolic/diastolic
 * text.
 */
package com.quadanix.health.chart.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadanix.health.chart.HealthChartTest;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.ui.activity.HealthDataActivity;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthDataActivityTest extends HealthChartTest {

    @Test
    public void theReadingsListShowsTheStoredReadingsNewestFirst() {
        String id = signIn("13800001301").getId();
        long now = System.currentTimeMillis();
        // The 135/85 reading is one hour old and the 120/80 reading two hours old, so newest-first
        // order puts 135/85 on top.
        storeBp(id, new long[]{120, 80, now - 2 * HOUR}, new long[]{135, 85, now - HOUR});
        Intent intent = new Intent().putExtra("EXTRA_ID", id).putExtra("EXTRA_HEALTH_DATA_TYPE", HealthDataType.BP);
        HealthDataActivity activity = Robolectric.buildActivity(HealthDataActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // RecyclerView creates child rows only during layout; measuring and laying out at 1080 by
        // 1920 gives room for both rows, so getChildAt finds them.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("135/85", ((TextView) rows.getChildAt(0).findViewById(R.id.value)).getText().toString());
        assertEquals("120/80", ((TextView) rows.getChildAt(1).findViewById(R.id.value)).getText().toString());
    }
}
