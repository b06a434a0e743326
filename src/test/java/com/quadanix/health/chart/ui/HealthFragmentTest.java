/*
 * Robolectric tests of the main screen's health tab. Readings are stored through the
 * HealthChartTest helpers, and the main activity is built. The tab's pager and row list are then
 * polled until each blood-pressure chart shows the expected values. The first test pages through
 * the user and two wards and then taps a row to open the detail screen. The second switches the
 * overview between day and week grouping, then hides a type from the detail screen and checks
 * where that type lands in the row list. Both tests find the chart through bpChart, which forces a
 * layout so that rows exist.
 */
package com.quadanix.health.chart.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrono.activity.MainActivity;
import com.quadanix.health.chart.HealthChartTest;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.UserInfo;
import com.quadanix.health.chart.ui.activity.HealthDetailActivity;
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
    public void theHealthTabPagesThroughTheUserAndTheWardsAndARowOpensTheDetail() {
        String id = newUser("13800001102").getId();
        // Each ward gets its own id, so the detail intent can later be checked against Bob's.
        String ann = wardWithWatch("860000000001101", "Ann").getId(), bob = wardWithWatch("860000000001102", "Bob").getId();
        long now = System.currentTimeMillis();
        // Each person gets a different reading, so a page's chart can be told apart by its first
        // value alone.
        storeBp(id, new long[]{120, 80, now});
        storeBp(ann, new long[]{130, 85, now});
        storeBp(bob, new long[]{140, 90, now});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = healthTab(main);
        assertEquals(main.getString(R.string.chart_healthFragment_title), ((TextView) tab.findViewById(R.id.title)).getText().toString());
        assertNull(((Toolbar) tab.findViewById(R.id.toolbar)).getNavigationIcon());
        ViewPager pager = tab.findViewById(R.id.pager);
        RecyclerView rows = tab.findViewById(R.id.recycler_view);
        // The pager has three pages once the user and both wards are loaded, and the third page is
        // titled Bob.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Bob", pager.getAdapter().getPageTitle(2));
        float[][] shown = {{120, 80}, {130, 85}, {140, 90}};
        // Until a page's data loads, the chart can still hold the previous person's values. For
        // that reason the wait compares the systolic value, not just emptiness.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            float[] expected = shown[page];
            waitFor(() -> bpChart(rows) != null && !bpChart(rows).getValues().isEmpty() && bpChart(rows).getValues().get(0)[0] == expected[0]);
            assertArrayEquals(expected, bpChart(rows).getValues().get(0), 0);
        }

        // After the loop the pager is still on page 2, so tapping row 0 opens Bob's detail with
        // his 140/90.
        tap(rows, 0);
        Intent detail = started(main, HealthDetailActivity.class);
        assertEquals(bob, ((UserInfo) detail.getParcelableExtra("EXTRA_PERSON")).getId());
        // The detail screen is built from the captured intent to check that it charts the same
        // reading as the overview.
        HealthDetailActivity activity = Robolectric.buildActivity(HealthDetailActivity.class, detail).setup().get();
        ChartRenderer.BarView chart = activity.findViewById(R.id.barChart);
        waitFor(() -> !chart.getValues().isEmpty());
        assertArrayEquals(shown[2], chart.getValues().get(0), 0);
    }

    @Test
    public void theOverviewChartsByDayAndWeekAndAHiddenTypeMovesLast() {
        String id = newUser("13800001101").getId();
        long now = System.currentTimeMillis();
        // Three readings: fourteen days back, one day back and now.
        storeBp(id, new long[]{140, 90, now - 14 * DAY}, new long[]{120, 80, now - DAY}, new long[]{135, 85, now});
        View tab = healthTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView rows = tab.findViewById(R.id.recycler_view);

        tab.findViewById(R.id.day).performClick();
        // In day mode only the last two readings are charted, oldest first: 120/80 from yesterday,
        // then 135/85 from today. The 140/90 of two weeks ago falls outside the window.
        waitFor(() -> bpChart(rows) != null && bpChart(rows).getValues().size() == 2);
        assertArrayEquals(new float[]{120, 80}, bpChart(rows).getValues().get(0), 0);
        assertArrayEquals(new float[]{135, 85}, bpChart(rows).getValues().get(1), 0);

        // The regrouping is read right after the click, with no polling.
        tab.findViewById(R.id.week).performClick();
        List<float[]> weeks = bpChart(rows).getValues();
        // If yesterday and today share a calendar week, the bars are two weeks: the old week and
        // this one. Otherwise there are three bars, and the oldest bar is still 140/90.
        assertEquals(sameWeek(now - DAY, now) ? 2 : 3, weeks.size());
        assertArrayEquals(new float[]{140, 90}, weeks.get(0), 0);

        // The detail screen is opened directly, with the user and the BP type as extras.
        Intent detail = new Intent().putExtra("EXTRA_PERSON", new UserInfo(id)).putExtra("EXTRA_HEALTH_DATA_TYPE", HealthDataType.BP);
        HealthDetailActivity activity = Robolectric.buildActivity(HealthDetailActivity.class, detail).setup().get();
        // After setting_show is clicked, BP is expected at index 8 of the overview's data and BS
        // at index 0.
        activity.findViewById(R.id.setting_show).performClick();
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(8) == HealthDataType.BP);
        assertEquals(HealthDataType.BS, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0));
    }

    /** The chart of the first row (blood pressure), once the rows are laid out. */
    private static ChartRenderer.BarView bpChart(RecyclerView rows) {
        // RecyclerView makes child views only during layout, so each call measures and lays it out
        // at a fixed 1080 by 1920.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Returns null until the first row has been bound.
        return rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.barChart);
    }

    /**
     * Compares year and WEEK_OF_YEAR in the default Calendar. Where weeks start on Sunday, a
     * Saturday and the next day fall in different weeks.
     */
    private static boolean sameWeek(long a, long b) {
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTimeInMillis(a);
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.WEEK_OF_YEAR) == cb.get(Calendar.WEEK_OF_YEAR);
    }
}
