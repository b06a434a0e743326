/*
 * Tests the path from the export service to the user's own health screen and on to its print
 * screen. Two readings are stored, and the service is resolved through ARouter. After openMyHealth
 * is called, the activity that call started is opened. The test polls its first row's chart, then
 * presses the right button and checks that the print screen charts the same value.
 */
package com.quadanix.health.chart.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quadanix.health.chart.HealthChartTest;
import com.quadanix.health.chart.ui.activity.HealthPrintActivity;
import com.quadanix.health.chart.ui.activity.MyHealthActivity;
import com.quadanix.health.measure.core.service.HealthExportService;
import com.quadanix.health.measure.core.service.ServiceLocator;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import health.chart.module.core.util.ChartRenderer;

@RunWith(RobolectricTestRunner.class)
public class MyHealthActivityTest extends HealthChartTest {

    @Test
    public void openMyHealthChartsTheUsersOwnReadings() {
        String id = signIn("13800001401").getId();
        long now = System.currentTimeMillis();
        // Two readings taken ten and twenty minutes ago. The chart later shows 135/85, the mean of
        // 130/80 and 140/90, so readings within one period are averaged.
        storeBp(id, new long[]{130, 80, now - 20 * 60_000}, new long[]{140, 90, now - 10 * 60_000});
        // The route must resolve to a HealthExportService before its calls can be made.
        assertTrue(ARouter.getInstance().build("/app/HealthExportService").navigation() instanceof HealthExportService);
        assertTrue(ServiceLocator.getExportService().isLoggedIn());
        ServiceLocator.getExportService().openMyHealth(id);
        // open fetches the activity that openMyHealth started.
        MyHealthActivity activity = open(RuntimeEnvironment.getApplication(), MyHealthActivity.class);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Data arrives asynchronously, so every poll lays the list out again; otherwise no row or
        // chart would exist to inspect.
        waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            return rows.getChildCount() > 0 && !((ChartRenderer.BarView) rows.getChildAt(0).findViewById(R.id.barChart)).getValues().isEmpty();
        });
        assertArrayEquals(new float[]{135, 85}, ((ChartRenderer.BarView) rows.getChildAt(0).findViewById(R.id.barChart)).getValues().get(0), 0);
        assertEquals(activity.getString(R.string.chart_healthFragment_title_my_health), ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // btn_right starts the print screen. Its intent is taken from the shadow, and that
        // screen's chart must show the same averaged 135/85.
        activity.findViewById(R.id.btn_right).performClick();
        HealthPrintActivity print = Robolectric.buildActivity(HealthPrintActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ChartRenderer.BarView bp = print.findViewById(R.id.barChart);
        assertArrayEquals(new float[]{135, 85}, bp.getValues().get(0), 0);
    }
}
