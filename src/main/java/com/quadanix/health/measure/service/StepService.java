/*
 * Background step tracker that keeps a count per day and files it as health records on a timer.
 * onCreate schedules the next alarm and registers listeners on the step counter sensor and,
 * through StepDetector, on the accelerometer. Each detected step adds one to a SharedPreferences
 * entry keyed by "step" plus today's date. Each alarm restarts the service; onStartCommand then
 * schedules the next alarm and runs UploadTask, which saves yesterday's final count once and
 * today's running count. Sensor events are also rebroadcast in-process, and bound clients can read
 * today's count or trigger an upload through StepBinder.
 */
package com.quadanix.health.measure.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.health.device.factory.RecordFactory;

import com.quadanix.health.measure.bean.DeviceModel;
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

public class StepService extends Service {
    private static final String TAG = "XXStepService";
    /**
     * Preference key that holds the day key already saved as a finished day, so yesterday is saved
     * at most once.
     */
    private static final String KEY_LAST_CLOSED_DAY = "last_closed_day";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ACCURACY = "accuracy";
    public static final String EXTRA_TIMESTAMP = "timestamp";
    public static final String EXTRA_VALUES = "values";
    public static final String EXTRA_IS_ALARM = "isAlarm";
    public static final String EXTRA_STEP = "step";
    public static final String EXTRA_TOTAL_STEP = "total_step";
    /**
     * Local broadcast action for every forwarded sensor event; the EXTRA_ constants above name its
     * extras.
     */
    public static final String ACTION_SENSOR_CHANGED = StepService.class.getName() + "onSensorChanged";

    /**
     * Alarm delays: scheduleAlarm uses the medium one during the day and the long one at night.
     */
    private static final int INTERVAL_SHORT = 10 * 60 * 1000;   //10 minutes
    private static final int INTERVAL_MEDIUM = 30 * 60 * 1000;   //30 minutes
    private static final int INTERVAL_LONG = 120 * 60 * 1000;  // 2 hours
    /**
     * Shared formatter that turns the local date into the suffix of each day key, as in
     * getTodayKey.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private SensorManager sensorManager;

    //Step Counter
    private Sensor stepCounterSensor;
    //Step detector
    private Sensor stepDetectorSensor;
    //Accelerometer
    private Sensor accelerometerSensor;

    /**
     * Holds the daily counts and the latest counter total; it is opened under the class name, the
     * same file that getPreferences returns.
     */
    private SharedPreferences prefs;

    private SensorEventListener counterListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            Log.d(TAG, "stepCounter onAccuracyChanged() called with: sensor = [" + sensor +
                    "], i = [" + i + "]");
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            Log.d(TAG, "stepCounter onSensorChanged() called with: sensorEvent = [" + describeEvent(sensorEvent) + "]");

            if (sensorEvent.values != null
                    && sensorEvent.values.length > 0) {
                // The step counter reports a running total as a float; it is truncated to int and
                // stored under its own key, not added to today's count.
                prefs.edit().putInt(EXTRA_TOTAL_STEP, (int) sensorEvent.values[0]).apply();
            }

            // Forwarded even when the values array is empty or null, so receivers see every event.
            broadcastEvent(sensorEvent);
        }
    };

    public static String describeEvent(SensorEvent sensorEvent) {
        return "type: " + sensorEvent.sensor.getType() + "\r\n" +
                "accuracy: " + sensorEvent.accuracy + "\r\n" +
                "timestamp: " + sensorEvent.timestamp + "\r\n" +
                "values: " + Arrays.toString(sensorEvent.values);
    }

    private SensorEventListener detectorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            Log.d(TAG, "stepDetector onAccuracyChanged() called with: sensor = [" + sensor +
                    "], i = [" + i + "]");
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            Log.d(TAG, "stepDetector onSensorChanged() called with: sensorEvent = [" + describeEvent(sensorEvent) + "]");

            // Only a value of exactly 1.0, the step detector's report for one step, adds a step to
            // today's key.
            if (sensorEvent.values != null
                    && sensorEvent.values.length > 0
                    && sensorEvent.values[0] == 1.0f) {
                String todayKey = getTodayKey();
                // Read-modify-write of today's count; the key changes at local midnight, so a new
                // day starts from 0.
                prefs.edit().putInt(todayKey, prefs.getInt(todayKey, 0) + 1).apply();
            }

            broadcastEvent(sensorEvent);
        }
    };

    private StepDetector stepDetector;

    /**
     * Sets one wake-up alarm that restarts this service with EXTRA_IS_ALARM. From hour 6 up to
     * hour 21 the delay is 30 minutes, and otherwise 2 hours; at hour 23, for example, the alarm
     * fires 7,200,000 ms later. The PendingIntent always uses request code 0 and the same target,
     * so a new call replaces the pending alarm rather than adding a second one.
     */
    public static void scheduleAlarm(@NonNull Context context) {
        Log.d(TAG, "startStepService() called with: context = [" + context + "]");
        // Uses the application context so that the alarm and the pending intent are not tied to
        // the caller's lifetime.
        Context appContext = context.getApplicationContext();

        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // Set the alarm here.
        Intent intent = new Intent(context, StepService.class);
        intent.putExtra(EXTRA_IS_ALARM, true);
        PendingIntent pendingIntent = PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Start and end hour of the daytime window; the end hour is exclusive.
        int[] period = {6, 22};

        Log.d(TAG, "startStepService: period -> " + Arrays.toString(period));

        long currentTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "startStepService: currentTimeMillis -> " + currentTimeMillis);

        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        Log.d(TAG, "startStepService: hourOfDay -> " + nowHour);

        int internal = nowHour >= period[0] && nowHour < period[1] ? INTERVAL_MEDIUM : INTERVAL_LONG;

        long triggerAtMillis = currentTimeMillis + internal;

        Log.d(TAG, "startStepService: triggerAtMillis -> " + triggerAtMillis);

        // From KitKat on, setExact asks for the exact trigger time, whereas set lets the system
        // delay and batch the alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder; all binders read the same preferences.
        return new StepBinder();
    }


    /** {@inheritDoc} */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate() called");

        // Scheduled on creation so that the alarm chain runs even if no start command arrives.
        scheduleAlarm(getApplicationContext());

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        //注册计步传感器.
        sensorManager.registerListener(counterListener, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);

        //注册记步传感器.
        stepDetector = new StepDetector(this) {
            @Override
            protected void onStep(StepDetector stepDetector) {
                String todayKey = getTodayKey();
                int preStep = prefs.getInt(getTodayKey(), 0);
                int step = preStep + 1;
                prefs.edit().putInt(todayKey, step).apply();
                Log.d(TAG, "onStep: " + todayKey + " preStep : " + preStep + " \tstep : " + step);
            }
        };
        // Steps are counted from raw accelerometer data through StepDetector, whose onStep
        // override above adds one to today's count.
        sensorManager.registerListener(stepDetector, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

        prefs = getSharedPreferences(StepService.class.getName(), MODE_PRIVATE);
        Log.d(TAG, "onCreate: initialize success");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the two listeners that onCreate registered.
        sensorManager.unregisterListener(counterListener, stepCounterSensor);
        sensorManager.unregisterListener(stepDetector, accelerometerSensor);
    }

    /** {@inheritDoc} */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() called with: intent = [" + intent +
                "], flags = [" + flags + "], startId = [" + startId + "]");

        // A null intent, as after the system restarts the service, counts as no alarm here, but it
        // still takes the branch below.
        boolean isAlarm = intent != null && intent.getBooleanExtra(EXTRA_IS_ALARM, false);

        Log.d(TAG, "onStartCommand: isAlarm -> " + isAlarm);

        //call when [1]system call （startId must equals '1'） or [2]alarm reach
        if (intent == null || startId == 1 || isAlarm) {
            scheduleAlarm(getApplicationContext());
            // run is called directly, so the upload happens synchronously on the thread that
            // delivers onStartCommand, the main thread.
            new UploadTask().run();
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Same file as the prefs field, so static callers can read counts without a running service.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(StepService.class.getName(), Context.MODE_PRIVATE);
    }

    @NonNull
    public static String getTodayKey() {
        // The date follows the device's default time zone, so the key rolls over at local
        // midnight.
        return "step" + DATE_FORMAT.format(new Date());
    }

    /**
     * 发送广播
     */
    private void broadcastEvent(SensorEvent sensorEvent) {
        // Carries the event's fields as extras, so receivers need no SensorEvent object.
        Intent intent = new Intent(ACTION_SENSOR_CHANGED);
        intent.putExtra(EXTRA_TYPE, sensorEvent.sensor.getType());
        intent.putExtra(EXTRA_ACCURACY, sensorEvent.accuracy);
        intent.putExtra(EXTRA_TIMESTAMP, sensorEvent.timestamp);
        intent.putExtra(EXTRA_VALUES, sensorEvent.values);
        // LocalBroadcastManager delivers only to receivers in this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public class StepBinder extends Binder {

        public int getTodaySteps() {
            // Returns 0 before any step has been stored today.
            return prefs.getInt(getTodayKey(), 0);
        }

        public void uploadSteps() {
            new UploadTask().run();
        }
    }

    /**
     * Saves today's count, and once the previous day's final count, each as one record covering
     * its whole local day.
     */
    private class UploadTask extends TimerTask {

        @Override
        public void run() {
            Log.d(TAG, "\r\n");
            Log.d(TAG, "StepTimerTask run() called");
            // Key taken before the day-closing step, so today's count below uses the same date.
            String todayKey = getTodayKey();

            SharedPreferences preferences = getPreferences(StepService.this);
            Calendar previous = Calendar.getInstance();
            previous.add(Calendar.DAY_OF_MONTH, -1);
            String previousKey = "step" + DATE_FORMAT.format(previous.getTime());
            // Runs once for each new previous day: the first run after local midnight saves
            // yesterday and records its key, and later runs that day skip this block.
            if (!previousKey.equals(preferences.getString(KEY_LAST_CLOSED_DAY, null))) {
                int previousStep = preferences.getInt(previousKey, 0);
                // A day with no stored steps is marked closed without saving a record.
                if (previousStep > 0) {
                    saveDay(previous, previousStep);
                }
                preferences.edit().putString(KEY_LAST_CLOSED_DAY, previousKey).apply();
            }

            int step = getPreferences(StepService.this).getInt(todayKey, 0);
            // No record is saved for today while it has no steps.
            if (step <= 0) {
                return;
            }

            // Today's record spans local midnight to the next midnight, with the measurement time
            // set to now; each run saves the current count for that same span.
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    0, 0, 0);

            long startTime = calendar.getTimeInMillis();

            calendar.add(Calendar.DAY_OF_MONTH, 1);

            long endTime = calendar.getTimeInMillis();

            long timeInMillis = System.currentTimeMillis();

            HealthBaseUIActivity.saveHealthData(RecordFactory.createTimestampRecord(DeviceModel.XXT_PEDOMETER.getType(),
                    startTime, timeInMillis, endTime, step));
            Log.d(TAG, "\r\n");

        }

        private void saveDay(Calendar day, int step) {
            // Cloned so that the caller's calendar is not moved to midnight.
            Calendar calendar = (Calendar) day.clone();
            calendar.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    0, 0, 0);
            long startTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            long endTime = calendar.getTimeInMillis();
            // Measured at the day's last second (the milliseconds field keeps its current value),
            // so the count is filed under that day.
            HealthBaseUIActivity.saveHealthData(RecordFactory.createTimestampRecord(DeviceModel.XXT_PEDOMETER.getType(),
                    startTime, endTime - 1000, endTime, step));
        }
    }


    /**
     * Accelerometer step detector. It averages the three axes into one value and watches for that
     * average turning between rising and falling. It counts a step when the swing between the last
     * valley and the last peak is large enough, close to the previous swing, and at least 500 ms
     * after the last counted step.
     */
    public static class StepDetector implements SensorEventListener {

        public interface StepListener {
            public void onStep(StepDetector stepDetector);
        }

        private StepListener listener;

        public void setListener(StepListener listener) {
            this.listener = listener;
        }

        private float[] lastAverages = new float[6];
        private float[] thresholds = new float[2];
        private float[] lastSigns = new float[6];
        /**
         * extremes[0] stores the last valley (the average just before a rise) and extremes[1]
         * stores the last peak (the average just before a fall).
         */
        private float[][] extremes = {new float[6], new float[6]};
        private float[] peakDeltas = new float[6];
        /**
         * -1 means no previous counted peak; otherwise it holds the direction of the last turn
         * that counted a step.
         */
        private int lastPeakDirection = -1;
        private Context appContext;
        private float center;
        /**
         * Static, so changing it tunes every detector. k drops by 4/3 for each unit added to the
         * sum of the axes, so a threshold of 10 means that sum must swing by more than 7.5.
         */
        public static float threshold = 10.0f;
        /**
         * Static and shared by all detectors, like the two timestamps below, so the 500 ms gap
         * applies across instances.
         */
        public static int stepCount = 0;
        private static long lastPeakTime;
        private static long lastStepTime;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public StepDetector(Context context) {
            this.appContext = context.getApplicationContext();
            // center is 240, and thresholds[1] is -240/60 = -4, the scale that onSensorChanged
            // uses.
            center = 480 * 0.5F;
            thresholds[0] = -center * 0.05098581F;
            thresholds[1] = -center * (1.0F / 60.0F);
        }

        public Context getContext() {
            return this.appContext;
        }

        protected void onStep(StepDetector stepDetector) {

        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            Sensor sensor = sensorEvent.sensor;
            synchronized (this) {
                // Type 1 is Sensor.TYPE_ACCELEROMETER; events from other sensors are ignored.
                if (sensor.getType() == 1) {
                    float k = 0.0F;

                    int sign;
                    for (sign = 0; sign < 3; ++sign) {
                        // Each axis maps to 240 - 4 × value. For a phone at rest with x = 0, y = 0
                        // and z = 9.81, the average k is (240 + 240 + 200.76) / 3 ≈ 226.92.
                        k += this.center + sensorEvent.values[sign] * this.thresholds[1];
                    }

                    k /= 3.0F;
                    sign = 0;
                    // sign records whether the average rose (1), fell (-1) or stayed equal (0)
                    // since the last event.
                    if (k > this.lastAverages[0]) {
                        sign = 1;
                    } else if (k < this.lastAverages[0]) {
                        sign = -1;
                    }

                    // A sign flip marks a turning point. Equal averages (sign 0) are not a turn.
                    if (sign != 0 && sign == -this.lastSigns[0]) {
                        // 0 for a rising sign, 1 otherwise
                        int direction = 1 + sign >> 1 ^ 1;
                        this.extremes[direction][0] = this.lastAverages[0];
                        // Size of the swing between the last valley and the last peak.
                        float delta = Math.abs(this.extremes[direction][0] - this.extremes[1 - direction][0]);
                        if (delta > threshold) {
                            // Example: with a previous swing of 15 and a current swing of 12, 12 >
                            // 10, 12 > 10 (two thirds of 15) and 15 > 4 (a third of 12). A step
                            // then counts if the last peak direction allows it and 500 ms have
                            // passed.
                            boolean steady = delta > this.peakDeltas[0] * 2.0F / 3.0F;
                            boolean prevLargeEnough = this.peakDeltas[0] > delta / 3.0F;
                            // Rejects a peak when the last counted peak came from the other
                            // direction.
                            boolean notOpposite = this.lastPeakDirection != 1 - direction;

                            if (steady && prevLargeEnough && notOpposite) {
                                lastPeakTime = System.currentTimeMillis();
                                // A peak that comes too soon updates lastPeakTime but leaves the
                                // count and the direction unchanged.
                                if (lastPeakTime - lastStepTime > 500) {
                                    ++stepCount;
                                    this.notifyListener();
                                    this.lastPeakDirection = direction;
                                    lastStepTime = lastPeakTime;
                                }
                            } else {
                                // A failed shape check resets the direction, so notOpposite does
                                // not block the next qualifying peak.
                                this.lastPeakDirection = -1;
                            }
                        }
                        // Stored even for swings under the threshold, so the next comparison is
                        // against the most recent swing.
                        this.peakDeltas[0] = delta;
                    }

                    // Saved on every accelerometer event, including ones without a turn, so the
                    // next event compares against this one.
                    this.lastSigns[0] = (float)sign;
                    this.lastAverages[0] = k;
                }

            }
        }

        private void notifyListener() {
            // The overridable onStep runs first, then any listener set through setListener.
            onStep(this);
            if (this.listener != null) {
                this.listener.onStep(this);
            }

        }
    }

}
