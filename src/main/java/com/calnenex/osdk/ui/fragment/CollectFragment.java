/*
 * Drives an ECG collection screen around the shared ApiService instance: it gives that instance
 * the live waveform view and two listener objects, and the listeners turn device callbacks into
 * messages for a Handler so that view updates run in handleMessage. A record starts when the
 * countdown dialog finishes. Sample batches build up in an EcgSample while recording. When
 * statistics arrive, the record is passed to CustomConverterFactory.execute for saving, and a
 * finish message then opens the review screen. Connection changes refresh the status views and
 * store or clear the saved device address. Listeners are attached in onCreateView and detached
 * again in onDestroyView.
 */
package com.calnenex.osdk.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.progresviews.ProgressWheel;
import com.calnenex.osdk.ApiService;
import com.calnenex.osdk.EcgListeners;
import com.calnenex.osdk.Res;
import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ConnectErr;
import com.calnenex.osdk.db.data.EcgData;
import com.calnenex.osdk.db.data.EcgRecord;
import com.calnenex.osdk.ecgbrowser.RealTimeEcgBrowser;
import com.calnenex.osdk.interfaces.SnapEcgNavigation;
import com.calnenex.osdk.interfaces.SnapEcgQuadaNixBridge;
import com.calnenex.osdk.util.CustomConverterFactory;
import com.calnenex.osdk.util.CookieStore;
import com.calnenex.osdk.util.EcgSample;
import com.calnenex.osdk.util.ErrorCodes;
import com.calnenex.osdk.util.RecordModes;
import com.calnenex.osdk.util.ToastUtils;
import com.calnenex.osdk.ui.BluetoothDeviceListActivity;
import com.calnenex.osdk.ui.ReviewActivity;
import com.calnenex.osdk.ui.SettingRecordModeActivity;
import com.calnenex.osdk.work.SnapEcgSaveDataWorker;

import java.util.Arrays;

public class CollectFragment extends Fragment implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "CollectFragment";

    /**
     * Shown only while recording, and at most once per lead-off episode.
     */
    private AlertDialog leadOffDialog;
    private com.calnenex.osdk.ui.widget.CountdownDialog recordDialog;
    private AlertDialog searchDialog;
    // 采集界面上的 view
    private TextView batteryText;  // 电量
    private TextView speedText;    // 走纸速度

    private TextView gainText;      // 增益
    private ProgressWheel progressWheel;
    private TextView statusText;

    private ImageView connectIcon;
    private ImageView disconnectButton;

    private RealTimeEcgBrowser ecgBrowser;

    /**
     * Counts addECGData calls (batches, not samples); reset by recordStart and only read by the
     * log line in recordEnd.
     */
    private int ecgCount = 0;
    /**
     * Set when a connection is made and passed to EcgSample, so it must be known before
     * recordStart runs.
     */
    private int sampleRate = 0;
    /**
     * The device last picked from the device list; onConnectionChanged saves its address and type
     * for dual Bluetooth connections.
     */
    private BluetoothDevice bluetoothDevice;
    /**
     * Non-null only between a successful recordStart and the following recordStatistics, which
     * hands it to the save task and clears it.
     */
    private EcgSample ecgRecorder = null;

    private boolean leadOffShowing = false;
    private String deviceInfo = "";
    private ApiService ecgDevice;

    /**
     * Record duration used as the divisor for the progress angle in MSG_RECORD_TIME; re-read from
     * CookieStore whenever the record-mode settings screen returns OK.
     */
    private int stepTarget;

    private static final int REQUEST_BLUETOOTH_DEVICE = 0x1000;
    private static final int REQUEST_SETTING_RECORD_MODE = 0x2000;
    private Toolbar toolbar;
    private static final int MSG_SPEED_GAIN = 10001;
    private static final int MSG_RECORD_START = 10002;
    private static final int MSG_RR_INTERVAL = 10003;
    private static final int MSG_BATTERY = 10004;
    private static final int MSG_RECORD_TIME = 10006;
    private static final int MSG_RECORD_FINISH = 10007;
    private static final int MSG_CONNECT_ERROR = 10008;
    private static final int MSG_ACCELERATE = 10009;
    private static final int MSG_LEAD_OFF = 10010;

    /**
     * Built with only a callback, so messages run on the thread that constructed the fragment and
     * are all dispatched to handleMessage.
     */
    private Handler handler = new Handler(this);
    /**
     * 最近一次导联恢复的时间，5 秒内不再提示脱落。单位毫秒
     */
    private static long lastLeadOffTime = 0L;
    /**
     * Holds at most one queued connect attempt, so a new request or onDestroy can cancel the old
     * one.
     */
    private Runnable pendingConnect;

    /**
     * Gain and speed arrive as int tenths in arg1 and arg2, and handleMessage divides them by 10.
     */
    private com.calnenex.osdk.ecgbrowser.EcgBrowserInteractive browserListener = (gain, speed) -> handler.obtainMessage(MSG_SPEED_GAIN, gain, speed).sendToTarget();
    /**
     * Written by the save task and read by openReview on the handler thread; recordStart resets it
     * so a stale save cannot open a review.
     */
    private boolean recordSaved = false;
    /**
     * Set just before a user-requested disconnect so that the following onConnectionChanged(false)
     * skips the auto reconnect.
     */
    private boolean manualDisconnect = false;

    /**
     * Must run after initViews, since it passes ecgBrowser to the device. With no saved address it
     * opens the device picker, but only while a Context is available.
     */
    private void initDevice() {
        ecgDevice = ApiService.getInstance();
        ecgDevice.setSampleRate(CookieStore.getInstance().getSampleRate());
        ecgDevice.setEcgBrowser(ecgBrowser);
        ecgDevice.setRecordListener(recordCallback);
        com.calnenex.osdk.DeviceConnection.setConnectListener(connectCallback);

        String addr = CookieStore.getInstance().getDeviceAddress();
        if (TextUtils.isEmpty(addr)) {
            Context context = getContext();
            if (context != null)
                searchDevice(context);
        }
    }

    private void updateBrowserSize() {
        if (ecgBrowser != null) {
            DisplayMetrics dis = getResources().getDisplayMetrics();
            // The scale comes from CookieStore for the current display, so different displays can
            // use different waveform scales.
            float rate = CookieStore.getInstance().getDisplayScale(com.calnenex.osdk.util.DisplayInfo.current());
            ecgBrowser.setDisplayParams(rate, dis.widthPixels, dis.heightPixels);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SPEED_GAIN: {
                // Example: arg2 = 250 shows "25.0 mm/s", and arg1 = 100 shows "10.0 mm/mV".
                float speed = (msg.arg2) / 10f;
                float gain = (msg.arg1) / 10f;
                speedText.setText(getString(Res.Str.ecg_speed) + speed + " mm/s");
                gainText.setText(getString(Res.Str.ecg_gain) + gain + " mm/mV");
                break;
            }
            case MSG_RECORD_START: {
                break;
            }
            case MSG_RR_INTERVAL: {
                break;

            }
            case MSG_BATTERY: {
                // The level is shown out of 3; for example, 2 gives "2/3", and 0 gets the
                // low-power text put in front of "0/3".
                batteryText.setText(msg.arg1 + "/" + 3);
                if (msg.arg1 == 0) {
                    batteryText.setText(getString(Res.Str.ecg_not_enough_power) + batteryText.getText());
                }
                break;
            }
            case MSG_RECORD_TIME: {
                progressWheel.setStepCountText(String.valueOf(msg.arg1));
                // Elapsed seconds as a share of a full 360 turn; for example, 15 of a 30 second
                // target gives 0.5 × 360 = 180. A zero target makes the float division infinite or
                // NaN before the int cast.
                int percentage = (int) (msg.arg1 * 1.0f / stepTarget * 360);
                progressWheel.setPercentage(percentage);
                break;
            }
            case MSG_LEAD_OFF:
                // 仅在记录中处理导联脱落
                if (ecgDevice.isRecording()) {
                    // msg.obj is true for lead-off and false for recovery. The dialog opens only
                    // if it is not already up and more than 5000 ms have passed since the last
                    // recovery.
                    if ((Boolean) msg.obj) {
                        // 引联脱落
                        if (!leadOffDialog.isShowing() && !leadOffShowing && System.currentTimeMillis() - lastLeadOffTime > 5000) {
                            leadOffShowing = true;
                            leadOffDialog.show();

                        }
                    } else {
                        // 恢复提示
                        leadOffDialog.dismiss();
                        leadOffShowing = false;
                        lastLeadOffTime = System.currentTimeMillis();
                    }
                } else {
                    // Lead-off changes outside a recording leave the dialog exactly as it is.
                    return true;
                }
                break;
            case MSG_RECORD_FINISH:
                //检测结束
                clearEcgDisplay();
                // The save task always puts "ecg_id" into the bundle; 0 is only the fallback if
                // the key is missing.
                long ecgId = msg.getData().getLong("ecg_id", 0);
                openReview(ecgId);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Receives the device's record events. Callbacks that touch views post a message rather than
     * using the views directly.
     */
    private EcgListeners.RecordListener recordCallback = new EcgListeners.RecordListener() {

        @Override
        public void recordStart(String ecgId) {

            Log.d(TAG, "recordStart() called with: id = [" + ecgId + "]");
            ecgCount = 0;
            if (recordDialog != null && recordDialog.isShowing()) {
                //尝试开始，开始之后取消尝试按钮。
                recordDialog.dismiss();
            }
            recordSaved = false;
            try {
                // If EcgSample rejects the sample rate, ecgRecorder is left unchanged, so
                // addECGData stores nothing new and only a toast reports the failure.
                ecgRecorder = new EcgSample(System.currentTimeMillis(), sampleRate);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                ToastUtils.show("创建记录失败，ecgSample：" + sampleRate);
            }

        }


        @Override
        public void heartRate(int heartRate) {

            Log.d(TAG, "heartRate() called with: hr = [" + heartRate + "]");
            // The heart rate is posted as arg1 of MSG_RECORD_START.
            handler.obtainMessage(MSG_RECORD_START, heartRate, -1).sendToTarget();

        }


        @Override
        public void recordTime(int recordTime) {

            Log.d(TAG, "recordTime() called with: second = [" + recordTime + "]");
            handler.obtainMessage(MSG_RECORD_TIME, recordTime, -1).sendToTarget(); //设置进度条


        }

        @Override
        public void recordStatistics(String id, int averageHeartRate, int[] heartRectPercentages, int[] rhythmRectPercentages, int diagnoseResult) {
            Log.d(TAG, "recordStatistics() called with: id = [" + id + "], averageHeartRate = [" + averageHeartRate
                    + "], heartRectPercentages = [" + Arrays.toString(heartRectPercentages) + "], rhythmRectPercentages = ["
                    + Arrays.toString(rhythmRectPercentages) + "], rhythmType = [" + diagnoseResult + "]");
            // A null id shows a data error and leaves ecgRecorder in place.
            if (id != null) {
                // 生成报告
                final EcgSample recorder = ecgRecorder;
                CustomConverterFactory.execute(() -> {
                    try {
                        EcgRecord record = new EcgRecord(id, deviceInfo, averageHeartRate, heartRectPercentages, rhythmRectPercentages, diagnoseResult, new EcgData(recorder.getStartTime(), recorder.getData(), recorder.getSampleRate()));
                        long ecgId = SnapEcgSaveDataWorker.save(record);

                        // Set before the finish message is sent, so openReview sees true when that
                        // message is handled.
                        recordSaved = true;
                        //发送消息打开主线程打开报告
                        Message msg = handler.obtainMessage(MSG_RECORD_FINISH);
                        Bundle bundle = new Bundle();
                        bundle.putLong("ecg_id", ecgId);
                        msg.setData(bundle);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        recordSaved = false;
                        //保存报告失败
                        ToastUtils.show(getString(Res.Str.ecg_save_record_fail));
                    }
                });

                // Cleared at once, without waiting for the save task, so batches after this point
                // are dropped.
                ecgRecorder = null;
            } else {
                ToastUtils.show(getString(Res.Str.ecg_data_err));
            }
        }


        @Override
        public void addECGData(int[] samples) {
            ecgCount++;
            if (ecgRecorder != null) {
                ecgRecorder.addSamples(samples);
            }
        }


        @Override
        public void battery(int battery) {
            Log.d(TAG, "battery() called with: value = [" + battery + "]");
            handler.obtainMessage(MSG_BATTERY, battery, -1).sendToTarget();
        }


        @Override
        public void RR(int interval) {
            Log.d(TAG, "RR() called with: ms = [" + interval + "]");
            handler.obtainMessage(MSG_RR_INTERVAL, interval, -1).sendToTarget();
        }


        @Override
        public void recordEnd(String ecgId) {

            Log.d(TAG, "recordEnd() called with: id = [" + ecgId + "], countEcg = [" + ecgCount + "]");
            // A null id at the end means nothing was recorded; any other value gets the normal end
            // toast.
            if (ecgId == null) {
                ToastUtils.show(getString(Res.Str.ecg_close_record_undata));
            } else {
                ToastUtils.show(getString(Res.Str.ecg_record_over));
            }

        }


        @Override
        public void startFailed(CollectErr errInfo) {

            Log.d(TAG, "startFailed() called with: errInfo = [" + errInfo + "]");

            if (recordDialog != null && recordDialog.isShowing()) {
                //尝试开始，开始之后取消尝试按钮。
                recordDialog.dismiss();
            }
            // The error code is turned into readable text with ErrorCodes.getMessage and added to
            // the start-failed message.
            ToastUtils.show(getString(Res.Str.ecg_start_record_fail) + "：" + ErrorCodes.getMessage(errInfo.getCode()));

        }


        @Override
        public void addAccelerate(short x, short y, short z) {
            Log.d(TAG, "addAccelerate() called with: x = [" + x + "], y = [" + y + "], z = [" + z + "]");
            handler.obtainMessage(MSG_ACCELERATE, "x:" + x + " y:" + y + " z:" + z).sendToTarget();
        }


        @Override
        public void addAccelerateVector(float arg0) {
            Log.d(TAG, "addAccelerateVector() called with: arg0 = [" + arg0 + "]");

        }


        @Override
        public void leadOff(boolean str) {
            // The flag travels as msg.obj; true means the lead is off, as handleMessage reads it.
            handler.obtainMessage(MSG_LEAD_OFF, str).sendToTarget();
        }
    };
    private EcgListeners.ConnectListener connectCallback = new EcgListeners.ConnectListener() {

        @Override
        public void onConnected(int sampleRate) {
            searchDialog.dismiss();
            // Stored first, although onConnectionChanged overwrites it with
            // ecgDevice.getSampleRate().
            CollectFragment.this.sampleRate = sampleRate;
            onConnectionChanged(true);
        }


        @Override
        public void onDisconnected(ConnectErr err) {
            searchDialog.dismiss();
            // The disconnect reason from ErrorCodes is added to the toast before the views switch
            // to the disconnected state.
            ToastUtils.show(getString(Res.Str.ecg_device_lost) + "," + ErrorCodes.getMessage(err.getCode()));
            onConnectionChanged(false);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or otherwise not OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BLUETOOTH_DEVICE:
                    bluetoothDevice = data.getParcelableExtra("BluetoothDeviceObject");
                    if (bluetoothDevice != null) {
                        // Connection goes through the 1.5 s delayed path, which also cancels any
                        // attempt still queued.
                        connectDelayed(bluetoothDevice.getAddress(), bluetoothDevice.getType());
                    } else {
                        ToastUtils.show(getString(Res.Str.ecg_no_bluetooth_mac));
                    }
                    break;

                case REQUEST_SETTING_RECORD_MODE:
                    //步长设置保存
                    stepTarget = CookieStore.getInstance().getRecordDuration();
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The progress wheel doubles as the start/stop button; its label shows the action the next
        // tap will take.
        if (i == Res.Id.tv_start_record) {
            if (!ecgDevice.isConnected()) {
                ToastUtils.show(getString(Res.Str.ecg_connect_device_first));
            } else {
                if (ecgDevice.isRecording()) {
                    //记录中，停止记录
                    showStatus(Res.Str.ecg_start_record);
                    if (!ecgDevice.stopRecord()) {
                        ToastUtils.show(getString(Res.Str.ecg_file_err));
                    }
                } else {
                    showStatus(Res.Str.ecg_end_record);
                    //未在记录，开始记录
                    recordDialog.show();
                    recordDialog.setOnFinishListener(() -> {
                        recordDialog.dismiss();
                        progressWheel.setPercentage(0);
                        progressWheel.setStepCountText("0");
                        // The record mode comes from the saved duration at the moment the
                        // countdown ends.
                        setRecordMode(currentRecordMode());
                    });
                }

            }

        } else if (i == Res.Id.tv_disconnect) {
            //手动断开
            if (!ecgDevice.isConnected()) {
                ToastUtils.show(getString(Res.Str.ecg_device_unconnected));
            } else {
                // Set before disconnect so that the disconnect path does not reconnect to the same
                // device at once.
                manualDisconnect = true;
                ecgDevice.disconnect();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(Res.Layout.ecg_fragment_collect, container, false);
        // Order matters: views must exist before the browser is set up, and the browser before
        // initDevice passes it to the device.
        initViews(v);
        initEcgBrowser();
        initDevice();

        // The ApiService instance may already be connected when the view is created again, so the
        // UI is brought in line with its current state.
        if (ecgDevice.isConnected()) {
            onConnectionChanged(true);
        } else {
            onConnectionChanged(false);

        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any delayed connect so it cannot run after the fragment is destroyed.
        handler.removeCallbacks(pendingConnect);
        if (ecgDevice.isConnected()) {
            ecgDevice.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached here so the shared ApiService no longer calls into this view or its listeners
        // once the view is gone.
        ecgDevice.setEcgBrowser((RealTimeEcgBrowser) null);
        ecgDevice.setRecordListener((EcgListeners.RecordListener) null);
        com.calnenex.osdk.DeviceConnection.setConnectListener(null);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {

        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            // Only the waveform view's visibility follows the fragment's hidden state.
            ecgBrowser.setVisibility(View.VISIBLE);
        } else {
            ecgBrowser.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 自动连接上次保存的蓝牙设备
     */
    private void autoConnectBluetooth() {
        // On devices with no adapter nothing happens.
        BluetoothAdapter mbtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mbtAdapter != null) {

            if (mbtAdapter.isEnabled()) {
                Log.i("自动连接蓝牙设备", "蓝牙已打开");
                connectDelayed(CookieStore.getInstance().getDeviceAddress(), CookieStore.getInstance().getDeviceType());
            } else {
                //如果没有打开蓝牙，则先打开蓝牙
                Log.i("自动连接蓝牙设备", "蓝牙未打开，开启蓝牙");
                // When Bluetooth has to be switched on first, no connect is queued in this call.
                mbtAdapter.enable();
            }
        }
    }

    /**
     * 清除显示的波形
     */
    private void clearEcgDisplay() {
        batteryText.setText("");
        ecgBrowser.clear();
    }

    /**
     * Turns the saved duration in seconds into a RecordMode using RecordModes.fromSeconds.
     */
    private ApiService.RecordMode currentRecordMode() {
        return RecordModes.fromSeconds(CookieStore.getInstance().getRecordDuration());
    }

    /**
     * 初始化波形图，横纵坐标参数
     */
    private void initEcgBrowser() {
        // Defaults of 25 mm/s and 10 mm/mV; the sample rate of 200 stays in use until
        // onConnectionChanged sets the device's real rate.
        ecgBrowser.setSpeedAndGain(25f, 10F);
        ecgBrowser.setSample(200);
        ecgBrowser.setScrollable(false);
        ecgBrowser.clear();
        updateBrowserSize();
    }


    /**
     * 刷新更新采样率
     */
    void refreshSampleRate() {
        if (ecgDevice != null) {
            ecgDevice.setSampleRate(CookieStore.getInstance().getSampleRate());
        }
    }

    /**
     * Only the last call in any 1500 ms window connects; for example, two calls 500 ms apart
     * cancel the first. An empty or null address queues nothing.
     */
    private void connectDelayed(String address, int type) {
        if (!TextUtils.isEmpty(address)) {
            handler.removeCallbacks(pendingConnect);
            pendingConnect = () -> ecgDevice.connect(address, type);
            handler.postDelayed(pendingConnect, 1500);
        }
    }

    protected void initViews(View v) {
        toolbar = v.findViewById(Res.Id.title_bar);

        TextView tvTopTitle = v.findViewById(Res.Id.tv_top_title);
        tvTopTitle.setText(Res.Str.ecg_detection);
        //textview 显示电量等
        batteryText = v.findViewById(Res.Id.tv_battery);
        speedText = v.findViewById(Res.Id.tv_speed);
        gainText = v.findViewById(Res.Id.tv_gain);
        statusText = v.findViewById(Res.Id.tv_device_status);

        ecgBrowser = v.findViewById(Res.Id.ecgBrowser);
        ecgBrowser.setEcgBrowserInteractive(browserListener);

        //循环圆环
        progressWheel = v.findViewById(Res.Id.tv_start_record);
        disconnectButton = v.findViewById(Res.Id.tv_disconnect);
        connectIcon = v.findViewById(Res.Id.iv_connect);

        progressWheel.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);

        // Without an attached activity it returns before the menu, countdown, search and lead-off
        // dialogs are created.
        final FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        toolbar.inflateMenu(Res.Menu.ecg_settings_menu);
        toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == Res.Id.ecg_id_record_mode) {
                startActivityForResult(new Intent(getActivity(), SettingRecordModeActivity.class), REQUEST_SETTING_RECORD_MODE);
            } else if (id == Res.Id.ecg_id_search_device) {
                // Searching for a new device disconnects and clears the saved address and type, so
                // no auto reconnect goes back to the old device.
                ecgDevice.disconnect();
                CookieStore.getInstance().setDeviceAddress("");
                CookieStore.getInstance().setDeviceType(0);
                searchDevice(getActivity());
            } else if (id == Res.Id.ecg_id_record_list) {
                SnapEcgNavigation service = com.calnenex.osdk.interfaces.SnapEcgSdk.getNavigation();
                SnapEcgQuadaNixBridge quadanixService = com.calnenex.osdk.interfaces.SnapEcgSdk.getQuadaNixBridge();
                // The record list opens only when both SDK services exist and a non-empty user id
                // is available.
                if (service != null && quadanixService != null) {
                    String userId = quadanixService.getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        service.openRecordList(getActivity(), userId);
                    }
                }
            }
            return true;
        });

        // 记录时长
        stepTarget = CookieStore.getInstance().getRecordDuration();
        //重置圆圈
        progressWheel.setPercentage(100);
        //设置开始记录字眼
        showStatus(Res.Str.ecg_start_record);
        recordDialog = new com.calnenex.osdk.ui.widget.CountdownDialog(act, 3, 1000);
        //设置不能点击消失
        recordDialog.setCancelable(false);
        //自动搜索连接弹窗
        searchDialog = new AlertDialog.Builder(act).setTitle(Res.Str.ecg_warn).setMessage(getString(Res.Str.ecg_connect_bluetooth_device)).create();


        // The confirm button has no listener, so it only closes the dialog.
        leadOffDialog = new AlertDialog.Builder(act).setTitle(Res.Str.ecg_lead_off_tip).setMessage(getString(Res.Str.ecg_lead_off_tip_warn)).setPositiveButton(Res.Str.ecg_confirm, null).create();

        disconnectButton.setVisibility(View.VISIBLE);
        statusText.setText(Res.Str.ecg_not_connected);
    }

    public ApiService getEcgDevice() {
        return ecgDevice;
    }

    /**
     * The wheel's center text is the status label.
     */
    private void showStatus(int txtId) {
        progressWheel.setStepCountText(getString(txtId));

    }

    /**
     * 设置记录生命周期
     *
     * @param mode 模式
     */
    private void setRecordMode(ApiService.RecordMode mode) {
        ecgDevice.startRecord(mode);
    }

    private void onConnectionChanged(boolean isConnect) {
        // The ring is reset to 0 on every connection change, in either direction.
        progressWheel.setPercentage(0);
        if (isConnect) {
            //设备连接状态
            manualDisconnect = false;
            connectIcon.setVisibility(View.GONE);
            ToastUtils.show(getString(Res.Str.ecg_device_connection));
            showStatus(Res.Str.ecg_start_record);
            // The device info and sample rate are re-read on each connect, and the waveform view
            // takes the new rate.
            deviceInfo = ecgDevice.getDeviceInfo();
            sampleRate = ecgDevice.getSampleRate();
            statusText.setText(deviceInfo);
            ecgBrowser.setSample(sampleRate);

            // USB connections clear the saved Bluetooth address so later disconnects do not try to
            // auto-connect. Dual Bluetooth connections save the picked device only if one was
            // chosen in this fragment.
            if (ecgDevice.getConnectType() == ApiService.ConnectType.CONNECT_TYPE_USB) {
                disconnectButton.setVisibility(View.GONE);
                CookieStore.getInstance().setDeviceAddress("");
                CookieStore.getInstance().setDeviceType(0);

            } else if (ecgDevice.getConnectType() == ApiService.ConnectType.CONNECT_TYPE_BLUETOOTH_DUAL) {
                disconnectButton.setVisibility(View.VISIBLE);
                if (bluetoothDevice != null) {
                    CookieStore.getInstance().setDeviceAddress(bluetoothDevice.getAddress());
                    CookieStore.getInstance().setDeviceType(bluetoothDevice.getType());
                }

            }
        } else {
            //设备掉线
            if (ecgDevice.isRecording()) {
                //异常掉线
                ecgDevice.stopRecord();
            }

            // Closes a countdown that is still running so recording cannot start after the link is
            // lost.
            if (recordDialog != null) {
                recordDialog.dismiss();
            }
            connectIcon.setVisibility(View.VISIBLE);
            statusText.setText(Res.Str.ecg_disconnected);
            disconnectButton.setVisibility(View.VISIBLE);
            //初始化控件
            showStatus(Res.Str.ecg_start_record);
            clearEcgDisplay();

            // This tries the saved address again unless the user disconnected by hand. It does
            // nothing if the address is empty or the adapter is off.
            if (!manualDisconnect) {
                autoConnectBluetooth();
            }
            // Cleared on every disconnect, so a manual disconnect suppresses only one reconnect.
            manualDisconnect = false;

        }
    }

    private void openReview(long ecgId) {
        //界面仍然有效时才打开报告
        final Activity act = getActivity();
        // The review opens only while the activity is alive and this fragment is attached.
        if (act == null || act.isFinishing() || isDetached()) {
            return;
        }
        // Opens only when the save task succeeded, because recordSaved is reset to false if it
        // fails.
        if (recordSaved) {
            Intent intent = new Intent(act, ReviewActivity.class);
            intent.putExtra("ecg_id", ecgId);
            startActivity(intent);
        }
    }

    private void searchDevice(@NonNull Context context) {
        // 设备连接
        if (ecgDevice.isConnected()) {
            ToastUtils.show(getString(Res.Str.ecg_device_connected));
        } else if (ecgDevice.isRecording()) {
            ToastUtils.show(getString(Res.Str.ecg_recording));
        } else {
            Intent deviceIntent = new Intent(context, BluetoothDeviceListActivity.class);
            startActivityForResult(deviceIntent, REQUEST_BLUETOOTH_DEVICE);
        }
    }

    public RealTimeEcgBrowser getEcgBrowser() {
        return ecgBrowser;
    }
}
