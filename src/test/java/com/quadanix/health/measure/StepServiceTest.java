/*
 * Tests StepService under Robolectric, in two cases. In the first, a shadow accelerometer is
 * registered and the service is created and bound. Fake z-axis readings are then fed to the
 * service's sensor listeners to raise today's count, and an alarm start command makes the service
 * upload that count as a STEP reading. In the second, yesterday's count is seeded in the service's
 * preferences and two alarms must upload it only once, timed before today's midnight. Each test
 * signs in with its own number, so the readings checked through stored() and the health search API
 * belong to that user alone.
 */
package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.elrono.network.ApiServiceFactory;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.ReqSearchHealthData;
import com.quadanix.health.measure.service.StepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest extends MeasureTest {

    @Test
    public void theDaysStepsRiseWithTheAccelerometerAndAreUploadedOnTheAlarm() throws InterruptedException {
        String id = signIn("13812000021").getId();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the service is built, so it is already present when the
        // service's create runs.
        shadowOf(sensors).addSensor(accelerometer);
        ServiceController<StepService> service = Robolectric.buildService(StepService.class).create();
        // onBind is called directly with an empty intent because only the binder's getTodaySteps
        // is needed.
        StepService.StepBinder binder = (StepService.StepBinder) service.get().onBind(new Intent());
        // Steps may already be counted before the test starts, so the assertions are made relative
        // to this value.
        int before = binder.getTodaySteps();

        // up and down swings of the phone: every second swing is a step, at most one each 500 ms
        for (int i = 0; i < 2; i++) {
            // Each pass of four readings is expected to count exactly one step, so the two passes
            // give before + 2.
            for (float z : new float[]{0, 30, 0, 30}) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
            }
            // Waiting just over 500 ms puts the second pass outside the step window; without it,
            // that pass's step would be dropped and the count would read before + 1.
            Thread.sleep(510);
        }
        assertEquals(before + 2, binder.getTodaySteps());

        // EXTRA_IS_ALARM set to true takes the upload path of onStartCommand.
        service.withIntent(new Intent().putExtra(StepService.EXTRA_IS_ALARM, true)).startCommand(0, 2);
        // The upload finishes asynchronously, so the test polls for the toast that marks the saved
        // reading.
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        assertEquals(List.of(String.valueOf(before + 2)), stored(id, "STEP"));
    }

    @Test
    public void yesterdaysFinalStepsAreUploadedOnceUnderYesterday() {
        String id = signIn("13812000027").getId();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The key is "step" followed by yesterday formatted with the service's own DATE_FORMAT, so
        // the service finds 4321 as yesterday's final count.
        StepService.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("step" + StepService.DATE_FORMAT.format(yesterday.getTime()), 4321).apply();
        ServiceController<StepService> service = Robolectric.buildService(StepService.class).create();

        service.withIntent(new Intent().putExtra(StepService.EXTRA_IS_ALARM, true)).startCommand(0, 2);
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        // A second alarm, with the next start id, must not store the value again: one "4321" is
        // expected, not two.
        service.withIntent(new Intent().putExtra(StepService.EXTRA_IS_ALARM, true)).startCommand(0, 3);
        assertEquals(List.of("4321"), stored(id, "STEP"));
        Calendar midnight = Calendar.getInstance();
        // Today at 00:00:00 local time; a reading before this instant is filed under yesterday.
        midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        List<HealthData> readings = ApiServiceFactory.getInstance()
                .searchHealthDataSingle(new ReqSearchHealthData(id, new Date(0), new Date(), "STEP")).blockingGet();
        assertTrue(readings.get(0).getMTime().before(midnight.getTime()));
    }
}
