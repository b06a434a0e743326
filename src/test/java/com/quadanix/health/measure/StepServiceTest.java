package com.quadanix.health.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest extends MeasureTest {

    @Test
    public void theDaysStepsRiseWithTheAccelerometerAndAreUploadedOnTheAlarm() throws InterruptedException {
        String id = signIn("13812000021").getId();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ServiceController<StepService> service = Robolectric.buildService(StepService.class).create();
        StepService.StepBinder binder = (StepService.StepBinder) service.get().onBind(new Intent());
        int before = binder.getTodaySteps();

        // up and down swings of the phone: every second swing is a step, at most one each 500 ms
        for (int i = 0; i < 2; i++) {
            for (float z : new float[]{0, 30, 0, 30}) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
            }
            Thread.sleep(510);
        }
        assertEquals(before + 2, binder.getTodaySteps());

        service.withIntent(new Intent().putExtra(StepService.EXTRA_IS_ALARM, true)).startCommand(0, 2);
        waitFor(() -> ShadowToast.showedToast("Reading saved"));
        assertEquals(List.of(String.valueOf(before + 2)), stored(id, "STEP"));
    }
}
