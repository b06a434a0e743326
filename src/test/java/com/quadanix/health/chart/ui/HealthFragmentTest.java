package com.quadanix.health.chart.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.health.chart.HealthChartTest;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.UserInfo;
import com.quadanix.health.chart.ui.activity.HealthDetailActivity;
import com.quadanix.health.chart.ui.fragment.HealthFragment;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import health.chart.module.core.util.ChartRenderer;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest extends HealthChartTest {

    @Test
    public void theOverviewChartsByDayAndWeekAndAHiddenTypeMovesLast() {
        String id = signIn("13800001101").getId();
        long now = System.currentTimeMillis();
        storeBp(id, new long[]{140, 90, now - 14 * DAY}, new long[]{120, 80, now - DAY}, new long[]{135, 85, now});
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HealthFragment fragment = new HealthFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true); // as the main screen's tab pager does
        RecyclerView rows = host.findViewById(R.id.recycler_view);

        host.findViewById(R.id.day).performClick();
        waitFor(() -> bpChart(rows) != null && bpChart(rows).getValues().size() == 2);
        assertArrayEquals(new float[]{120, 80}, bpChart(rows).getValues().get(0), 0);
        assertArrayEquals(new float[]{135, 85}, bpChart(rows).getValues().get(1), 0);

        host.findViewById(R.id.week).performClick();
        List<float[]> weeks = bpChart(rows).getValues();
        assertEquals(sameWeek(now - DAY, now) ? 2 : 3, weeks.size());
        assertArrayEquals(new float[]{140, 90}, weeks.get(0), 0);

        Intent detail = new Intent().putExtra("EXTRA_PERSON", new UserInfo(id)).putExtra("EXTRA_HEALTH_DATA_TYPE", HealthDataType.BP);
        HealthDetailActivity activity = Robolectric.buildActivity(HealthDetailActivity.class, detail).setup().get();
        activity.findViewById(R.id.setting_show).performClick();
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(8) == HealthDataType.BP);
        assertEquals(HealthDataType.BS, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0));
    }

    /** The chart of the first row (blood pressure), once the rows are laid out. */
    private static ChartRenderer.BarView bpChart(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.barChart);
    }

    private static boolean sameWeek(long a, long b) {
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTimeInMillis(a);
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.WEEK_OF_YEAR) == cb.get(Calendar.WEEK_OF_YEAR);
    }
}
