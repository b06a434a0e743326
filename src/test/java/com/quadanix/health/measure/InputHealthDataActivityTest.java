/*
 * Tests manual entry. The quota extra chooses which fields the input screen shows. A click on
 * measure saves what was typed. A typed blood pressure is stored as one "systolic/diastolic"
 * value. A blood sugar with nothing typed is refused with a toast and stores nothing.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.quadanix.health.measure.bean.Quota;
import com.quadanix.health.measure.ui.activities.InputHealthDataActivity;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputHealthDataActivityTest extends MeasureTest {

    @Test
    public void aTypedInBloodPressureIsSaved() {
        String id = signIn("13812000031").getId();
        // With Quota.BP the screen has a second field for the diastolic value.
        InputHealthDataActivity activity = Robolectric.buildActivity(InputHealthDataActivity.class,
                new Intent().putExtra("extra_quota", Quota.BP)).setup().get();
        ((EditText) activity.findViewById(R.id.input_value)).setText("128");
        ((EditText) activity.findViewById(R.id.input_second_value)).setText("82");
        activity.findViewById(R.id.measure).performClick();
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        // The two fields are joined as "128/82".
        assertEquals(List.of("128/82"), stored(id, "BP"));
    }

    @Test
    public void anEmptyReadingIsRefused() {
        String id = signIn("13812000032").getId();
        InputHealthDataActivity activity = Robolectric.buildActivity(InputHealthDataActivity.class,
                new Intent().putExtra("extra_quota", Quota.BS)).setup().get();
        // No value is typed for blood sugar.
        activity.findViewById(R.id.measure).performClick();
        // The toast is read without waiting, so the refusal happens during the click itself.
        assertEquals(activity.getString(R.string.chart_healthDetailActivity_toast_invalid_number), toastText());
        // An empty list: the refused reading never reached the server.
        assertEquals(List.of(), stored(id, "BS"));
    }
}
