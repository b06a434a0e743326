/*
 * Drives HealthDetailActivity's threshold dialog and alarm list against the test server. A
 * threshold saved through the range dialog is shown as text on that screen. It shows again when
 * the screen is reopened, which confirms it was stored. The alarm button then opens
 * HealthAlarmActivity, which lists only the readings above the range. Blood-pressure and
 * blood-sugar ranges use different dialog fields, and a range with missing bounds keeps the dialog
 * open, shows a toast and stores nothing.
 */
package com.quadanix.health.chart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.DateSerializer;
import com.quadanix.health.chart.HealthChartTest;
import com.quadanix.health.chart.data.HealthAlarmParams;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.UserInfo;
import com.quadanix.health.chart.ui.activity.HealthAlarmActivity;
import com.quadanix.health.chart.ui.activity.HealthDetailActivity;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.Map;

import health.chart.module.core.util.ChartRenderer;

@RunWith(RobolectricTestRunner.class)
public class HealthDetailActivityTest extends HealthChartTest {

    @Test
    public void aBpThresholdIsSetAndShownAgainAndTheAlarmListShowsTheReadingsAboveIt() {
        String id = signIn("13800001201").getId();
        long now = System.currentTimeMillis();
        // A systolic value of 150 exceeds the 140 bound set below, so the older reading becomes an
        // alarm; the newer 120/80 reading stays inside the range.
        storeBp(id, new long[]{150, 95, now - 2 * HOUR}, new long[]{120, 80, now - HOUR});
        // the health-alarm push's entry, which fetches the readings
        Intent push = new Intent().putExtra("extra_alarm_params", new HealthAlarmParams(id, HealthDataType.BP));
        // Opening from the alarm-push extra exercises the entry that loads readings from
        // HealthAlarmParams rather than from a person extra.
        HealthDetailActivity activity = Robolectric.buildActivity(HealthDetailActivity.class, push).setup().get();
        ChartRenderer.BarView chart = activity.findViewById(R.id.barChart);
        TextView range = activity.findViewById(R.id.setting_range);
        // Waiting for both the chart values and the no-threshold label ensures the alarm click
        // below happens while no threshold is set.
        waitFor(() -> !chart.getValues().isEmpty() && range.getText().toString().equals(activity.getString(R.string.chart_healthDetailActivity_no_set)));

        activity.findViewById(R.id.alarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no threshold yet, the alarm button answers with the set-threshold toast.
        assertEquals(activity.getString(R.string.chart_healthDetailActivity_toast_set_threshold), toastText());

        activity.findViewById(R.id._setting_range).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_maxa)).setText("140");
        ((EditText) dialog.findViewById(R.id.et_mina)).setText("90");
        ((EditText) dialog.findViewById(R.id.et_maxb)).setText("90");
        ((EditText) dialog.findViewById(R.id.et_minb)).setText("60");
        // The a fields hold the systolic bounds and the b fields the diastolic ones, as the
        // expected label shows: 90-140 and 60-90.
        dialog.findViewById(R.id.positive).performClick();
        String set = "Diastolic 60-90, systolic 90-140";
        waitFor(() -> set.equals(range.getText().toString()));

        Intent plain = new Intent().putExtra("EXTRA_PERSON", new UserInfo(id)).putExtra("EXTRA_HEALTH_DATA_TYPE", HealthDataType.BP);
        // A second screen opened from the person extra reads the threshold back from the server,
        // so the same label there confirms it was saved.
        HealthDetailActivity again = Robolectric.buildActivity(HealthDetailActivity.class, plain).setup().get();
        waitFor(() -> set.equals(((TextView) again.findViewById(R.id.setting_range)).getText().toString()));

        // Idling lets the reopened screen finish its pending work before the alarm button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.alarm).performClick();
        // Once a threshold exists, the alarm button starts an activity; its intent is replayed
        // into a HealthAlarmActivity.
        Intent alarms = shadowOf(again).getNextStartedActivity();
        HealthAlarmActivity list = Robolectric.buildActivity(HealthAlarmActivity.class, alarms).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Only 150/95 exceeds the 140 systolic bound, so the list holds a single row.
        assertEquals(1, adapter.getData().size());
        assertEquals("150/95", ((HealthData) adapter.getData().get(0)).getValues());
    }

    @Test
    public void aDecimalBloodSugarRangeIsKeptAsGivenAndAReadingAboveItIsAnAlarm() {
        String id = signIn("13800001203").getId();
        // A blood-sugar reading carries one value field; 6.8 lies above the 6.5 upper bound set
        // below.
        ApiServiceFactory.getInstance().batchSaveHealthData(List.of(Map.of("person", id, "type", "BS", "value", 6.8,
                "mTime", DateSerializer.getFormatter().format(new Date(System.currentTimeMillis() - HOUR))))).blockingAwait();
        Intent plain = new Intent().putExtra("EXTRA_PERSON", new UserInfo(id)).putExtra("EXTRA_HEALTH_DATA_TYPE", HealthDataType.BS);
        HealthDetailActivity activity = Robolectric.buildActivity(HealthDetailActivity.class, plain).setup().get();
        activity.findViewById(R.id._setting_range).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_min)).setText("3.9");
        ((EditText) dialog.findViewById(R.id.et_max)).setText("6.5");
        dialog.findViewById(R.id.positive).performClick();
        // The label keeps the decimals exactly as typed, joined with " - ".
        waitFor(() -> "3.9 - 6.5".equals(text(activity, R.id.setting_range)));

        // Reopening with the same intent shows the saved range, so the decimal bounds survived the
        // round trip to the server.
        HealthDetailActivity again = Robolectric.buildActivity(HealthDetailActivity.class, plain).setup().get();
        waitFor(() -> "3.9 - 6.5".equals(text(again, R.id.setting_range)));
        again.findViewById(R.id.alarm).performClick();
        RecyclerView rows = open(again, HealthAlarmActivity.class).findViewById(R.id.recyclerview);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        // The alarm row reports the reading's value as 6.8, unchanged.
        assertEquals("6.8", ((HealthData) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getValues());
    }

    @Test
    public void anEmptyRangeIsRefused() {
        String id = signIn("13800001202").getId();
        Intent plain = new Intent().putExtra("EXTRA_PERSON", new UserInfo(id)).putExtra("EXTRA_HEALTH_DATA_TYPE", HealthDataType.BP);
        HealthDetailActivity activity = Robolectric.buildActivity(HealthDetailActivity.class, plain).setup().get();
        activity.findViewById(R.id._setting_range).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_maxa)).setText("140");
        // Only the systolic upper bound is filled; the other three bounds are left empty.
        dialog.findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.chart_healthDetailActivity_toast_threshold_range), toastText());
        // The dialog stays open after the refusal, so the entry can be completed.
        assertTrue(dialog.isShowing());
        // Asking the server directly shows that no systolic upper bound was stored, so the refusal
        // happened before any save.
        assertNull(ApiServiceFactory.getInstance().getHealthThreshold(id, "BP").blockingGet().getBP_high_upper());
    }
}
