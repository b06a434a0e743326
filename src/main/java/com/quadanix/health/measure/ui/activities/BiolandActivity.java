/*
 * Drives one measurement session with a Bioland blood-pressure or blood-glucose meter through a
 * measurer object picked by the DEVICE_TYPE extra. onCreate reads the name, address and type from
 * the launching intent, builds the measurer and attaches the measure and connection listeners, and
 * onDestroy detaches and releases it and drops pending runnables. A glucose meter starts measuring
 * as soon as it connects, while a blood-pressure meter starts only after it reports its mode. Each
 * completed result becomes quotas and saved health records, and is spoken and shown; any
 * disconnect closes the screen.
 */
package com.quadanix.health.measure.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.quadanix.health.measure.bean.DeviceModel;
import com.quadanix.health.measure.bean.Quota;
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity;

import com.quadanix.mobileapp.R;
import app.health.main.core.quota.BpFormatter;
import app.health.device.factory.QuotaFactory;
import app.health.device.factory.RecordFactory;
import com.elrono.util.geo.LoadingTransformer;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import meter.ble.sdk.measure.BaseMeasurer;
import meter.ble.sdk.measure.BpMeasurer;
import meter.ble.sdk.measure.GlucoseMeasurer;
import meter.ble.sdk.measure.listener.ConnectionListener;
import meter.ble.sdk.measure.listener.ConnectionListenerAdapter;
import meter.ble.sdk.measure.listener.MeasureListener;

import java.util.concurrent.TimeUnit;

/**
 * Bioland 系列设备测量交互界面
 */
public class BiolandActivity extends HealthBaseUIActivity {

  /**
   * Intent extra keys; HealthDataActivity puts the Bluetooth name, the MAC address and the type, 1
   * for blood pressure and 2 for glucose.
   */
  public static final String DEVICE_NAME = "DEVICE_NAME";
  public static final String DEVICE_ADDRESS = "DEVICE_ADDRESS";
  public static final String DEVICE_TYPE = "DEVICE_TYPE";
  private static final String KEY_MAC_ADDRESS = "bioland_mac_address";
  private static final String KEY_NEW_DEVICE = "bioland_new_device";

  private String deviceName, deviceAddress;
  private long measureStartTime, measureEndTime;
  private BaseMeasurer measurer;
  /**
   * 1 for blood pressure, 2 for glucose. It is set from the intent, then overwritten by the
   * extra_device_type of every completed result, which gives -1 when the key is absent.
   */
  private int deviceType;

  private boolean deviceConnected = false;

  /**
   * Created with the activity on the main thread, so the runnables posted to it may touch views.
   */
  private Handler handler = new Handler();

  /**
   * Makes the measure layout visible again so another measurement can be started;
   * onMeasureCompleted posts it according to loadingMode.
   */
  private Runnable showProgressRunnable = () -> measureLayout.setVisibility(View.VISIBLE);

  /**
   * Starts one measurement: it stamps the start time, hides the measure layout, shows progress and
   * asks the measurer to start. It is posted on connect for glucose, after the mode report for
   * blood pressure, and on a measure click. It uses measurer without a null check, so it must not
   * run before onCreate has built one.
   */
  private Runnable startMeasureRunnable = () -> {
    Log.d(tag, "mStartMeasureRunnable called()");
    measureStartTime = System.currentTimeMillis();
    measureLayout.setVisibility(View.GONE);
    showProgress();
    measurer.startMeasure();
  };

  private MeasureListener measureCallback = new MeasureListener() {

    @Override
    public void onMeasureStart() {
      Log.d(tag, "onMeasureStart() called");
      // Overwrites the time set by startMeasureRunnable, so saved records span from the
      // device-reported start.
      measureStartTime = System.currentTimeMillis();
    }

    @Override
    public void onMeasureCompleted(Bundle result) {
      Log.d(tag, "onMeasureCompleted() called with: bundle = [" + result + "]");
      measureEndTime = System.currentTimeMillis();
      // The result bundle, not the intent, picks the branch; a bundle without the key gives -1,
      // and then nothing is shown or saved.
      deviceType = result.getInt("extra_device_type", -1);
      if (deviceType == 1) {
        int sys = result.getInt("extra_bpm_sys");
        int dia = result.getInt("extra_bpm_dia");
        int pul = result.getInt("extra_bpm_pul");

        setQuotas(QuotaFactory.createSystolicQuota(sys), QuotaFactory.createDiastolicQuota(dia),
            QuotaFactory.createHeartRateQuota(pul));

        String show = BpFormatter.format(sys, dia, pul);

        // Each blood-pressure reading saves two records over the same start and end times: a
        // dual-value record with systolic, diastolic and pulse, and a level record with the pulse
        // alone.
        saveHealthData(RecordFactory.createDualValueRecord(DeviceModel.BIOLAND_BPM.getName(), measureStartTime,
            measureEndTime, sys, dia, pul), RecordFactory.createLevelRecord(DeviceModel.BIOLAND_BPM.getName(),
            measureStartTime, measureEndTime, pul));

        showResult(show);

        // loadingMode comes from the BpMeasurer mode listener. 1 keeps the measure layout hidden,
        // 2 reshows it at once, and 3 hides it and reshows it after 19000 ms, that is 19 seconds.
        // Any other value leaves the layout as it is.
        if (loadingMode == 1) {
          measureLayout.setVisibility(View.GONE);
        } else if (loadingMode == 2) {
          handler.post(showProgressRunnable);
        } else if (loadingMode == 3) {
          measureLayout.setVisibility(View.GONE);
          handler.postDelayed(showProgressRunnable, 19000);
        }
      } else if (deviceType == 2) {
          double bgm = result.getDouble("extra_bgm_value");

          setQuotas(QuotaFactory.createBloodSugarQuota(bgm));

          saveHealthData(
              RecordFactory.createDoubleRecord(DeviceModel.BIOLAND_BGM.getName(), measureStartTime, measureEndTime,
                  bgm));

          // The raw double is shown and spoken with the unit appended, so 5.6 gives "5.6mmol".
          showResult(bgm + "mmol");
      }
    }

    @Override
    public void onMeasureStop() {
      Log.d(tag, "onMeasureStop() called");
    }

    @Override
    public void onMeasureError(@NonNull Throwable e) {
      Log.d(tag, "onMeasureError() called with: throwable = [" + e + "]");
      String msg = e.getMessage();
      // Errors without a message are only logged.
      if (!TextUtils.isEmpty(msg)) {
        ToastUtils.showShort(msg);
      }
    }

    @Override
    public void onFinish() {
      Log.d(tag, "onFinish() called");
    }
  };

  /**
   * Written by the BpMeasurer mode listener and read when a blood-pressure result arrives; it
   * stays 0 until the first mode report.
   */
  private int loadingMode;
  private ConnectionListener connectionCallback = new ConnectionListenerAdapter() {

    @Override
    public void onConnected() {
      deviceConnected = true;
      // Glucose meters start as soon as the link is up; blood-pressure meters wait for the mode
      // callback installed in createMeasurer.
      if (deviceType == 2) {
        handler.postDelayed(startMeasureRunnable, 0);
      }
    }

    @Override
    public void onDisconnected() {
      // Any disconnect ends the screen, including one in the middle of a measurement.
      deviceConnected = false;
      progressView.stop();
      progressView.setVisibility(View.GONE);
      finish();
    }
  };

  @NonNull
  private BaseMeasurer createMeasurer() {
    // The measurer is built only once, and later calls return the existing one. deviceType must
    // already be read from the intent, because any value other than 1, including -1, gives a
    // GlucoseMeasurer.
    if (measurer == null) {
      if (deviceType == 1) {
        measurer = new BpMeasurer(deviceName, deviceAddress);
        ((BpMeasurer) measurer).setModeListener(mode -> {
          loadingMode = mode;
          // Switches on the activity's deviceType, which is 1 when this listener is installed.
          // Case 1 shows a loading dialog with the start-measure text for a 1-second timer and
          // then posts startMeasureRunnable, with bindAutoDispose tying the subscription to the
          // activity. Case 2 posts the runnable after 1000 ms with no dialog.
          switch (deviceType) {
            case 1: {
              Completable.timer(1, TimeUnit.SECONDS)
                  .compose(new LoadingTransformer<>(this,
                      getString(R.string.health_start_measure)))
                  .observeOn(AndroidSchedulers.mainThread())
                  .doOnComplete(() -> handler.post(startMeasureRunnable))
                  .as(bindAutoDispose())
                  .subscribe(Functions.EMPTY_ACTION, Functions.ERROR_CONSUMER);
              break;
            }
            case 2: {
              handler.postDelayed(startMeasureRunnable, 1000);
            }
          }
        });
      } else {
        measurer = new GlucoseMeasurer(deviceName, deviceAddress);
      }
    }
    return measurer;
  }

  /**
   * initialize runs before the listeners are added; a null measurer is skipped.
   */
  private void attachMeasurer() {
    if (measurer != null) {
      measurer.initialize(this);
      measurer.addMeasureListener(measureCallback);
      measurer.addConnectionListener(connectionCallback);
    }
  }

  /**
   * The listeners are removed before release, so the released measurer no longer holds them.
   */
  private void detachMeasurer() {
    if (measurer != null) {
      measurer.removeMeasureListener(measureCallback);
      measurer.removeConnectionListener(connectionCallback);
      measurer.release();
    }
  }

  @Override
  protected int getThemeColor() {
    int color = 0;
    switch (deviceType) {
      case 1:
        color = R.color.health_color_blood_pressure;
        break;
      case 2:
        color = R.color.health_color_blood_sugar;
        break;
      // Unknown types, such as -1, fall back to the blood-pressure color.
      default:
        color = R.color.health_color_blood_pressure;
        break;
    }
    return getResources().getColor(color);
  }

  @Override
  protected String getMeasureName() {
    if (deviceType == 1)
      return Quota.BP.getShow();
    else if (deviceType == 2) {
      return Quota.BS.getShow();
    }
    return Quota.BP.getShow();
  }

  @Override
  protected View createContentView() {
    return null;
  }

  @Override
  protected void onMeasureClick() {
    super.onMeasureClick();
    handler.post(startMeasureRunnable);
  }

  @Override
  protected void initView() {
    Intent intent = getIntent();
    if (intent != null) {
      // deviceType is set before super.initView runs; here a missing extra means 1, while onCreate
      // later uses -1.
      deviceType = intent.getIntExtra(DEVICE_TYPE, 1);
    }
    super.initView();
    measureResultView.setGravity(Gravity.CENTER);
    progressView.reset();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stays hidden until a blood-pressure result reshows it by way of loadingMode.
    measureLayout.setVisibility(View.GONE);

    Intent intent = getIntent();

    deviceName = intent.getStringExtra(DEVICE_NAME);
    deviceAddress = intent.getStringExtra(DEVICE_ADDRESS);
    // A missing type gives -1 here, which createMeasurer treats as glucose.
    deviceType = intent.getIntExtra(DEVICE_TYPE, -1);

    measurer = createMeasurer();

    speakConnectingHint();

    attachMeasurer();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    detachMeasurer();
    // Pending runnables are removed after release, so none can call startMeasure on the released
    // measurer.
    handler.removeCallbacks(startMeasureRunnable);
    handler.removeCallbacks(showProgressRunnable);
  }

  private void showResult(String result) {
    // Ends the progress display, then speaks the text, sets it as the speech text and shows it in
    // the result view.
    hideProgress();
    speak(result);
    setSpeechText(result);
    measureResultView.setText(result);
  }
}
