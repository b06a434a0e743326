/*
 * Shows a stored ECG recording for review and lets the user act on it. onCreate looks up an
 * EcgRecord by the "ecg_id" argument. onCreateView binds the views and sets up the
 * DataSourceEcgBrowser. loadRecordInfo then reads the record's file on a background thread and
 * fills the seek bar, browser and analysis text on the UI thread. The browser reports scale
 * changes through a main-looper Handler and its playback position through an index listener that
 * drives the seek bar, while seek-bar drags move the browser; the filePath and reportId fields set
 * by the load feed the picture and send actions.
 */
package com.calnenex.osdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calnenex.osdk.FilePaths;
import com.calnenex.osdk.OsdkClient;
import com.calnenex.osdk.Res;
import com.calnenex.osdk.beans.QueryErr;
import com.calnenex.osdk.beans.ReplyErr;
import com.calnenex.osdk.beans.ReportResult;
import com.calnenex.osdk.beans.SendErr;
import com.calnenex.osdk.callback.QueryCallback;
import com.calnenex.osdk.callback.ReplyCallback;
import com.calnenex.osdk.callback.SendCallback;
import com.calnenex.osdk.db.SnapEcgDataBase;
import com.calnenex.osdk.db.data.EcgRecord;
import com.calnenex.osdk.ecgbrowser.DataSourceEcgBrowser;
import com.calnenex.osdk.ecgbrowser.EcgBrowserInteractive;
import com.calnenex.osdk.ecgbrowser.RealTimeEcgBrowser;
import com.calnenex.osdk.interfaces.SnapEcgQuadaNixBridge;
import com.calnenex.osdk.interfaces.SnapEcgSdk;
import com.calnenex.osdk.record.RecordLoader;
import com.calnenex.osdk.util.ContextHolder;
import com.calnenex.osdk.util.CookieStore;
import com.calnenex.osdk.util.CustomConverterFactory;
import com.calnenex.osdk.util.DateUtils;
import com.calnenex.osdk.util.EcgFileParser;
import com.calnenex.osdk.util.EcgPictureGenerator;
import com.calnenex.osdk.util.EcgSample;
import com.calnenex.osdk.util.ErrorCodes;
import com.calnenex.osdk.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class ReviewFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ReviewFragment";

    //消息
    private static final int MSG_UPDATE_INFO = 10001;


    private DataSourceEcgBrowser ecgBrowser;
    private TextView speedText;
    private TextView gainText;
    private SeekBar ecgSeekBar;
    private TextView startTimeText;
    private TextView recordLengthText;
    private TextView fileNameText;
    private TextView fileStatusText;
    private TextView pngPathText;
    private Button generatePngButton;
    private View analysisResultView;
    private TextView avgHrText;
    private TextView rhythmPercentText;
    private TextView hrPercentText;
    private TextView resultTipText;
    private TextView sendResultText;
    private TextView queryResultText;
    private TextView replyResultText;
    private EditText reportIdEdit;
    private EditText replyReportIdEdit;
    private EditText replyContentEdit;
    private CheckBox testCheckBox;
    private Button sendButton;
    private Button queryButton;
    private Button replyButton;

    /**
     * Whether touch on the browser is enabled. It starts true, and each tap on the lock icon flips
     * it, passes the new value to setOpenTouch and shows the unlock icon while it is true.
     */
    private boolean unlocked = true;
    private ImageView lockIcon;
    /**
     * Copied from the record by loadRecordInfo on a background thread. It stays empty until then,
     * and while it is empty createEcgPicture returns without drawing anything; sendReport receives
     * it as it is.
     */
    private String filePath = "";
    /**
     * Copied from the record by loadRecordInfo and passed to sendReport; the query and reply
     * actions read their own text fields instead.
     */
    private String reportId = "";

    /**
     * Loaded in onCreate from the database. It stays null when the id argument is missing or not
     * positive, and then the background load in loadRecordInfo throws at its first use and only
     * the failure status is shown.
     */
    private EcgRecord ecgRecord;


    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.e("onProgressChanged", progress + "");

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Maps the released progress to a browser index one lower, clamped at zero: progress 0
            // gives index 0, progress 500 gives 499. showRecordData sets the max to the record
            // length.
            int p = seekBar.getProgress() - 1;
            if (p < 0) p = 0;

            ecgBrowser.seekTo(p);
        }
    };

    private EcgBrowserInteractive browserInteractiveListener = new EcgBrowserInteractive() {
        @Override
        public void onScaleChanged(int gain, int speed) {
            // Routes the new scale through the main-looper handler, with gain in arg1 and speed in
            // arg2, so the text update runs on the main thread whatever thread calls this.
            handler.obtainMessage(MSG_UPDATE_INFO, gain, speed).sendToTarget();
        }
    };

    private DataSourceEcgBrowser.IndexListener dataSourceListener = new DataSourceEcgBrowser.IndexListener() {
        @Override
        public void onIndexChanged(int length, int sampleSize, int index) {

            // Once the index reaches max minus one, the bar is pinned at max. Below that, the bar
            // shows 0 when sampleSize is 0 and shows length otherwise; with max 5000, index 4999
            // sets progress 5000.
            if (index >= ecgSeekBar.getMax() - 1) {
                //结束了，设置progress为MAX
                ecgSeekBar.setProgress(ecgSeekBar.getMax());
            } else {
                if (sampleSize == 0) {
                    ecgSeekBar.setProgress(sampleSize);
                } else {
                    ecgSeekBar.setProgress(length);
                }

            }

        }
    };

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Only MSG_UPDATE_INFO is handled. Both args are divided by 10, so a gain of 100 shows
            // as 10.0 mm/mV and a speed of 250 as 25.0 mm/s, each after its localized prefix.
            if (msg.what == MSG_UPDATE_INFO) {
                //更新走速和增益显示

                float gainFloat = msg.arg1 / 10f;
                float speedFloat = msg.arg2 / 10f;
                speedText.setText(String.format("%s%s mm/s", getString(Res.Str.ecg_speed), speedFloat));
                gainText.setText(String.format("%s%s mm/mV", getString(Res.Str.ecg_gain), gainFloat));
            }
        }

    };

    /**
     * Runs in the background through generatePng. It parses the file at filePath and draws channel
     * 0 into a bitmap labelled with the start time, sample rate, the bridge's user details and the
     * record's average heart rate, then saves it as a PNG. Any exception along the way prints its
     * trace and shows the failure toast, leaving pngPathText unchanged.
     */
    private void createEcgPicture() {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            EcgSample soft = EcgFileParser.parse(new FileInputStream(new File(filePath)));
            int[] dataInt = soft.getData(0);

            EcgPictureGenerator pictureGenerator = new EcgPictureGenerator(150);
            pictureGenerator.time = DateUtils.format("yyyy-MM-dd HH:mm:ss", new Date(soft.getStartTime()));
            pictureGenerator.sampleRate = soft.getSampleRate();
            SnapEcgQuadaNixBridge bridge = SnapEcgSdk.getQuadaNixBridge();
            pictureGenerator.name = bridge.getUserName();
            pictureGenerator.age = bridge.getUserAge();
            pictureGenerator.gender = bridge.getUserGender();
            // The heart rate comes from the database record rather than the parsed file, so this
            // line needs ecgRecord to be non-null.
            pictureGenerator.heartRate = String.valueOf(ecgRecord.getAverageHeartRate());

            Bitmap bitmap = pictureGenerator.createBitmap(dataInt);


            // The file is named by the current time in milliseconds inside FilePaths.getFileDir(),
            // so repeated presses normally write separate files.
            String pngPath = FilePaths.getFileDir() + "/" + System.currentTimeMillis() + ".png";

            boolean success = pictureGenerator.savePng(pngPath, bitmap);

            // The save result is held in a local before posting, so the UI runnable only reads it
            // and touches pngPathText on the UI thread.
            CustomConverterFactory.runOnUiThread(() -> {
                if (success) {
                    ToastUtils.show(getString(Res.Str.ecg_create_ecg_picture_success));
                    pngPathText.setText(getString(Res.Str.ecg_create_ecg_picture_path) + pngPath);
                } else {
                    ToastUtils.show(getString(Res.Str.ecg_create_ecg_picture_fail));
                    pngPathText.setText(getString(Res.Str.ecg_create_ecg_picture_fail));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            //创建失败
            ToastUtils.show(getString(Res.Str.ecg_create_ecg_picture_fail));
        }
    }

    /**
     * Returns the browser typed as RealTimeEcgBrowser; it is null until bindViews has run in
     * onCreateView.
     */
    public RealTimeEcgBrowser getEcgBrowser() {
        return ecgBrowser;
    }

    /**
     * Does nothing if the browser is not bound yet. Otherwise it passes the stored display config
     * with the full screen width and height in pixels; getResources requires the fragment to be
     * attached.
     */
    private void initBrowserData() {
        if (ecgBrowser != null) {

            //设置波形浏览
            Context context = ContextHolder.getContext();
            DisplayMetrics dm;
            dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            ecgBrowser.setDisplayConfig(CookieStore.getInstance().getConfig(context), screenWidth, screenHeight);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Res.Id.iv_lock) {
            unlocked = !unlocked;
            ecgBrowser.setOpenTouch(unlocked);
            lockIcon.setBackgroundResource(unlocked ? Res.Drawable.ecg_ic_unlock : Res.Drawable.ecg_ic_lock);
        } else if (id == Res.Id.btn_generate_png) {
            generatePng();
        } else if (id == Res.Id.btn_send) {

            //上传报告

            OsdkClient.getInstance().sendReport(
                    filePath,
                    reportId,
                    testCheckBox.isChecked(),
                    getString(Res.Str.ecg_test_account),
                    "55",
                    "1",
                    "http://www.sample-vendor.example",
                    new SendCallback() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onError(SendErr result) {
                            // The error text is the prefix, the numeric code, and the message
                            // ErrorCodes maps that code to.
                            CustomConverterFactory.runOnUiThread(() ->
                                    sendResultText.setText(getString(Res.Str.ecg_send_value) + result.getCode()
                                            + getString(Res.Str.ecg_return_code_value) + ErrorCodes.getMessage(result.getCode())));
                        }

                        @Override
                        public void onSuccess(ReportResult li) {
                            CustomConverterFactory.runOnUiThread(() ->
                            {
                                // Codes 50011, 50012 and 50013 each append their own status
                                // string, and any other code appends nothing. The report id is
                                // appended in every case.
                                String result = getString(Res.Str.ecg_send_value) + li.getCode() + getString(Res.Str.ecg_return_code_value);
                                switch (li.getCode()) {
                                    case 50011:
                                        result += getString(Res.Str.ecg_sent_success);
                                        break;
                                    case 50012:
                                        result += getString(Res.Str.ecg_sent_no_reply);
                                        break;
                                    case 50013:
                                        result += getString(Res.Str.ecg_sent_and_reply);
                                        break;
                                }

                                result += getString(Res.Str.ecg_report_id) + li.getReportId();
                                sendResultText.setText(result);
                            });

                        }
                    });
        } else if (id == Res.Id.btn_query) {
            // This local reportId hides the field, so the query uses only the trimmed text the
            // user typed, which may be empty.
            String reportId = reportIdEdit.getText().toString().trim();

            OsdkClient.getInstance().queryReport(
                    reportId,
                    new QueryCallback() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onError(QueryErr result) {
                            CustomConverterFactory.runOnUiThread(() ->
                                    queryResultText.setText(getString(Res.Str.ecg_search_value)
                                            + result.getCode()
                                            + getString(Res.Str.ecg_return_code_value)
                                            + ErrorCodes.getMessage(result.getCode())));
                        }

                        @Override
                        public void onSuccess(ReportResult li) {
                            CustomConverterFactory.runOnUiThread(() ->
                            {

                                String resultTip = "";
                                // Codes 60003 to 60005 choose a tip, and any other code leaves it
                                // empty. The report id and reply content are added only when
                                // non-empty, so the result can be just the code line.
                                switch (li.getCode()) {
                                    case 60003:
                                        resultTip = getString(Res.Str.ecg_sent_no_reply);
                                        break;
                                    case 60004:
                                        resultTip = getString(Res.Str.ecg_sent_and_reply);
                                        break;
                                    case 60005:
                                        resultTip = getString(Res.Str.ecg_expired);
                                        break;
                                }

                                String result = getString(Res.Str.ecg_search_value) + li.getCode()
                                        + getString(Res.Str.ecg_return_code_value) + resultTip;
                                if (!TextUtils.isEmpty(li.getReportId())) {
                                    //有报告ID
                                    result += getString(Res.Str.ecg_report_id) + li.getReportId();
                                }

                                if (!TextUtils.isEmpty(li.getReplyContent())) {
                                    //有回复内容
                                    result += getString(Res.Str.ecg_diagnostic_reply) + li.getReplyContent();
                                }
                                queryResultText.setText(result);
                            });


                        }
                    });
        } else if (id == Res.Id.btn_reply) {
            //回复结果上传

            String reportId = replyReportIdEdit.getText().toString().trim();

            // Both id and message are trimmed text from the reply fields; this path ignores the
            // reportId field.
            String message = replyContentEdit.getText().toString().trim();

            OsdkClient.getInstance().replyReport(
                    reportId,
                    message,
                    new ReplyCallback() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onError(ReplyErr result) {
                            CustomConverterFactory.runOnUiThread(() ->
                                    replyResultText.setText(getString(Res.Str.ecg_reply_value)
                                            + result.getCode()
                                            + getString(Res.Str.ecg_return_code_value)
                                            + ErrorCodes.getMessage(result.getCode())));
                        }

                        @Override
                        public void onSuccess(ReportResult li) {
                            CustomConverterFactory.runOnUiThread(() ->
                            {
                                String result = getString(Res.Str.ecg_reply_value)
                                        + li.getCode()
                                        + getString(Res.Str.ecg_return_code_value);

                                // Codes 70005 and 70006 append their status strings, and other
                                // codes append nothing before the report id.
                                switch (li.getCode()) {
                                    case 70005:
                                        result += getString(Res.Str.ecg_reply_success);
                                        break;
                                    case 70006:
                                        result += getString(Res.Str.ecg_replyed);
                                        break;
                                }

                                result += getString(Res.Str.ecg_report_id)
                                        + li.getReportId();


                                String time = "";
                                try {
                                    // Appending "000" multiplies the reply time by 1000 as text
                                    // before it is read as milliseconds, so 12 becomes 12000. If
                                    // the joined text is not a valid long, the parse throws and
                                    // the trace is printed. The time then stays empty, while the
                                    // rest of the result is still shown.
                                    time = DateUtils.format("yyyy-MM-dd HH:mm:ss", new Date(Long.parseLong(li.getReplyTime() + "000")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                result += getString(Res.Str.ecg_diagnostic_reply_time)
                                        + time
                                        + getString(Res.Str.ecg_diagnostic_reply)
                                        + li.getReplyContent();

                                replyResultText.setText(result);
                            });

                        }
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        FragmentManager fragmentManager = getFragmentManager();
        // Without a fragment manager, nothing is loaded and ecgRecord stays null.
        if (fragmentManager == null) {
            return;
        }

        // With no arguments, or with an ecg_id that is zero, negative or absent (default 0), the
        // fragment removes itself in a new transaction.
        if (args == null) {
            fragmentManager.beginTransaction().remove(this).commit();
        } else {

            long id = args.getLong("ecg_id", 0L);
            if (id > 0) {
                // The database lookup runs synchronously on the thread running onCreate, which is
                // the main thread in the fragment lifecycle.
                ecgRecord = SnapEcgDataBase.getInstance().ecgRecordDao().getById(id);
            } else {
                fragmentManager.beginTransaction().remove(this).commit();
            }
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. bindViews both wires the
        // views and starts the first background load, so the record is requested before the view
        // is returned.
        View view = inflater.inflate(Res.Layout.ecg_fragment_review, container, false);

        bindViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued scale updates so the handler does not handle them after the fragment is
        // destroyed.
        handler.removeMessages(MSG_UPDATE_INFO);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When shown again, the browser becomes visible, the form is cleared and the record is
        // reloaded, which also refreshes filePath and reportId. When hidden, the switch to
        // INVISIBLE is posted to the handler, so it runs after the current callback returns
        // instead of at once.
        if (!hidden) {
            ecgBrowser.setVisibility(View.VISIBLE);
            //刷新界面
            resetViews();
            loadRecordInfo();
        } else {
            //隐藏ecgBrowser
            handler.post(() -> ecgBrowser.setVisibility(View.INVISIBLE));
        }

    }

    /**
     * Looks up every view and registers this fragment as the click listener for the lock icon and
     * the four buttons. It must run before anything else touches these fields, since the
     * listeners, the handler and loadRecordInfo all write to them.
     */
    private void bindViews(View view) {
        TextView topTitle = (TextView) view.findViewById(Res.Id.tv_top_title);
        topTitle.setText(Res.Str.ecg_review);

        speedText = (TextView) view.findViewById(Res.Id.tv_speed);
        gainText = (TextView) view.findViewById(Res.Id.tv_gain);
        lockIcon = (ImageView) view.findViewById(Res.Id.iv_lock);
        lockIcon.setOnClickListener(this);

        ecgSeekBar = (SeekBar) view.findViewById(Res.Id.ecg_seekbar);
        ecgSeekBar.setOnSeekBarChangeListener(seekBarListener);

        startTimeText = (TextView) view.findViewById(Res.Id.tv_start_time);
        recordLengthText = (TextView) view.findViewById(Res.Id.tv_record_length);


        fileNameText = (TextView) view.findViewById(Res.Id.tv_file_name);
        fileStatusText = (TextView) view.findViewById(Res.Id.tv_file_status);
        pngPathText = (TextView) view.findViewById(Res.Id.tv_png_path);
        generatePngButton = (Button) view.findViewById(Res.Id.btn_generate_png);
        generatePngButton.setOnClickListener(this);
        analysisResultView = view.findViewById(Res.Id.view_analysis_result);
        avgHrText = (TextView) view.findViewById(Res.Id.tv_avg_hr);
        rhythmPercentText = (TextView) view.findViewById(Res.Id.tv_rhythm_percent);
        hrPercentText = (TextView) view.findViewById(Res.Id.tv_hr_percent);
        resultTipText = (TextView) view.findViewById(Res.Id.tv_result_tip);
        testCheckBox = (CheckBox) view.findViewById(Res.Id.chk_test);
        sendResultText = (TextView) view.findViewById(Res.Id.tv_send_result);
        queryResultText = (TextView) view.findViewById(Res.Id.tv_query_result);
        replyResultText = (TextView) view.findViewById(Res.Id.tv_reply_result);
        reportIdEdit = (EditText) view.findViewById(Res.Id.edt_report_id);
        replyReportIdEdit = (EditText) view.findViewById(Res.Id.edt_reply_report_id);
        replyContentEdit = (EditText) view.findViewById(Res.Id.edt_reply_content);
        sendButton = (Button) view.findViewById(Res.Id.btn_send);
        sendButton.setOnClickListener(this);
        queryButton = (Button) view.findViewById(Res.Id.btn_query);
        queryButton.setOnClickListener(this);
        replyButton = (Button) view.findViewById(Res.Id.btn_reply);
        replyButton.setOnClickListener(this);

        ecgBrowser = (DataSourceEcgBrowser) view.findViewById(Res.Id.DataSourceEcgBrowser);

        // The listeners are set first, then the starting speed 25, gain 10, sample rate 500 and
        // non-real-time mode, then reset. showRecordData later replaces the sample rate with the
        // file's own rate.
        ecgBrowser.setEcgBrowserInteractive(browserInteractiveListener);
        ecgBrowser.setDataSourceIndex(dataSourceListener);
        ecgBrowser.setSpeedAndGain(25.0F, 10.0F);
        ecgBrowser.setSample(500);
        ecgBrowser.setRealTimeMode(false);
        ecgBrowser.reset();

        // The display config is applied after the browser setup above. The record load comes last
        // because its results are written into the views bound above.
        initBrowserData();

        loadRecordInfo();

    }

    /**
     * Runs in the background. It copies the path and report id from ecgRecord into the shared
     * fields, hands the RecordLoader result to showRecordData, then posts the analysis summary. An
     * exception in this sequence, such as a null ecgRecord or a loader that throws, skips the
     * summary and posts the failure status instead.
     */
    private void loadRecordInfo() {

        //读取心电记录
        CustomConverterFactory.runInBackground(() -> {
            try {
                filePath = ecgRecord.getFilePath();
                reportId = ecgRecord.getReportId();
                showRecordData(RecordLoader.load(ecgRecord.getFilePath()));
                CustomConverterFactory.runOnUiThread(() -> {
                    fileNameText.setText(filePath);
                    analysisResultView.setVisibility(View.VISIBLE);
                    avgHrText.setText(ecgRecord.getAverageHeartRate() + "(bpm)");
                    int[] rhythmPercent = ecgRecord.getRhythmPercent();
                    // Each percent array is read at indices 0, 1 and 2, so it must hold at least
                    // three entries; the first value carries no label of its own.
                    rhythmPercentText.setText(rhythmPercent[0] + "%，" + getString(Res.Str.ecg_result_rhythm_01) + "：" + rhythmPercent[1] + "%，" + getString(Res.Str.ecg_result_rhythm_02) + "：" + rhythmPercent[2] + "%");
                    int[] hrPercent = ecgRecord.getRrPercent();
                    hrPercentText.setText(hrPercent[0] + "%，" + getString(Res.Str.ecg_result_rr_01) + "：" + hrPercent[1] + "%，" + getString(Res.Str.ecg_result_rr_02) + "：" + hrPercent[2] + "%");
                    int status = ecgRecord.getResultLevel();
                    String tipString;
                    // Result levels 2 and 3 choose their own tip; every other value, including 0
                    // and 1, falls back to the level01 tip.
                    if (status == 2) {
                        tipString = getString(Res.Str.ecg_result_level02);
                    } else if (status == 3) {
                        tipString = getString(Res.Str.ecg_result_level03);
                    } else {
                        tipString = getString(Res.Str.ecg_result_level01);
                    }
                    resultTipText.setText(tipString);
                    fileStatusText.setText(Res.Str.ecg_loading_sucess);
                });
            } catch (Exception e1) {
                e1.printStackTrace();
                CustomConverterFactory.runOnUiThread(() -> fileStatusText.setText(Res.Str.ecg_loading_fail));
            }
        });
    }

    /**
     * Clears the three result texts and the three input fields and restores the PNG label to its
     * bare prefix. It also re-checks the test box, so the next send passes true as its test flag
     * unless the user unchecks it.
     */
    private void resetViews() {
        pngPathText.setText(Res.Str.ecg_create_ecg_picture_path);
        testCheckBox.setChecked(true);
        sendResultText.setText("");
        reportIdEdit.setText("");
        queryResultText.setText("");
        replyReportIdEdit.setText("");
        replyContentEdit.setText("");
        replyResultText.setText("");
    }

    /**
     * Only schedules createEcgPicture on a background thread; the user sees nothing until that
     * work posts its toast.
     */
    private void generatePng() {
        // 生成心电图片
        CustomConverterFactory.runInBackground(() -> createEcgPicture());
    }

    /**
     * Posts to the UI thread, and a null record leaves every view as it was. Otherwise the seek
     * bar max and the length text both become the record length, and the browser gets the file's
     * sample rate before the record is attached as its data source.
     */
    private void showRecordData(EcgSample record) {
        CustomConverterFactory.runOnUiThread(() -> {
            if (record != null) {
                long startTime = record.getStartTime();
                int sample = record.getLength();
                ecgSeekBar.setMax(sample);
                recordLengthText.setText(String.valueOf(sample));
                String start = DateUtils.format("yyyy-MM-dd HH:mm:ss", new Date(startTime));
                startTimeText.setText(start);

                ecgBrowser.setSample(record.getSampleRate());
                ecgBrowser.setDataSourceReader(record);

            }
        });
    }

    //读取文件
    private void loadRecord(String filePath) throws Exception {
        EcgSample record = null;

        try {
            // An IOException is printed and leaves record null, which showRecordData then ignores;
            // other exceptions propagate to the caller.
            record = EcgFileParser.parse(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        showRecordData(record);
    }

}
