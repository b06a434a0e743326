package com.elrono.activity.server;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.dialog.MediaPlayerDialog;
import com.elrono.widget.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Records a mono AMR-NB clip from the microphone to recorder.amr in the app files dir. Finishing
 * returns that path as the "RESULT" extra with RESULT_OK.
 */
public class MediaRecorderActivity extends BaseActivity {

    private MediaPlayer mediaPlayer = null;
    private MediaRecorder mediaRecorder = null;

    private String filePath;

    @BindView(R.id.tv_play)
    TextView tv_play;
    @BindView(R.id.delete)
    TextView tv_delete;
    @BindView(R.id.record)
    TextView tv_record;
    @BindView(R.id.time)
    TextView tv_time;
    @BindView(R.id.status)
    TextView tv_status;

    /**
     * Starts at -1 so the first tick shows 00:00:00. Message 1 stops ticking and resets it to -1.
     */
    private int elapsedSeconds = -1;//秒数
    private int minutes;//分
    private int hours;//时
    private int seconds;//秒
    private Handler timerHandler;

    /**
     * Record moves IDLE to RECORDING to RECORDED. Delete moves RECORDED back to IDLE.
     */
    private final int STATE_IDLE = 0, STATE_RECORDING = 1, STATE_RECORDED = 2;
    private int recordState;

    private final int MODE_OFF = 0, MODE_ON = 1;
    private TextView[] actionButtons;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_recorder;
    }

    @Override
    protected void initView() {
        enabledFlag = false;

        actionButtons = new TextView[]{tv_record, tv_delete, tv_play};
        //给按钮设置图片大小
        for (int i = 0; i < 3; i++) {
            // Index 1 is the top drawable, so each button needs a top icon or this throws.
            Drawable drawable = actionButtons[i].getCompoundDrawables()[1];
            // Bounds must be set for setCompoundDrawables to draw. Icons are square, three times
            // dimen ten.
            int size = (int) (3f * getResources().getDimension(R.dimen.ten));
            drawable.setBounds(0, 0, size, size);
            actionButtons[i].setCompoundDrawables(null, drawable, null, null);
        }

        filePath = getFilesDir() + "/recorder.amr";

        // The old file is removed so a leftover clip is never played or returned.
        new File(filePath).delete();

        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Example: 3725 s gives 01:02:05. Hours wrap at 24.
                        elapsedSeconds++;
                        seconds = elapsedSeconds % 60;
                        minutes = (elapsedSeconds / 60) % 60;
                        hours = (elapsedSeconds / 3600) % 24;
                        String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                        tv_time.setText(time);
                        // Ticks again every 1000 ms until message 1 removes it.
                        sendEmptyMessageDelayed(0, 1000);
                        break;
                    case 1:
                        removeMessages(0);
                        elapsedSeconds = -1;
                        break;
                }
            }
        };
    }

    @OnClick({R.id.tv_play, R.id.complete, R.id.record, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete:
                switch (recordState) {
                }

                break;
            case R.id.delete:
                switch (recordState) {
                    case STATE_RECORDING:
                        ToastUtils.showToast(R.string.mediaRecorderActivity_toast_stop_record);
                        break;
                    case STATE_RECORDED:
                        // The file at filePath is not deleted here; only the UI and state are
                        // reset.
                        setupRecorder();
                        tv_record.setText(R.string.clockAddActivity_record);
                        tv_time.setText("00:00:00");
                        recordState = STATE_IDLE;
                        break;
                }
                break;
            case R.id.record:
                switch (recordState) {
                    case STATE_IDLE:
                        // Failures of setup, prepare() or start() are logged, the recorder is
                        // released and the state stays idle.
                        try {
                            setupRecorder();
                            mediaRecorder.prepare();
                            mediaRecorder.start();
                        } catch (IOException e) {
                            Log.e("", "prepare() failed");
                            releaseRecorder();
                            break;
                        } catch (RuntimeException e) {
                            Log.w(className, "onClick:1 " + e.toString());
                            releaseRecorder();
                            break;
                        }

                        timerHandler.sendEmptyMessage(0);
                        tv_record.setText(R.string.mediaRecorderActivity_stop_record);
                        tv_status.setVisibility(View.VISIBLE);
                        recordState = STATE_RECORDING;
                        break;
                    case STATE_RECORDING:

                        try {
                            // The recorder is released and nulled; the next recording builds a
                            // fresh one.
                            mediaRecorder.stop();
                            mediaRecorder.release();
                            mediaRecorder = null;
                        } catch (IllegalStateException e) {
                            Log.w(className, "onClick:2 " + e.toString());
                        }

                        timerHandler.sendEmptyMessage(1);
                        tv_record.setText(R.string.complete);
                        tv_status.setVisibility(View.INVISIBLE);
                        tv_delete.setVisibility(View.VISIBLE);
                        tv_play.setVisibility(View.VISIBLE);
                        recordState = STATE_RECORDED;
                        break;
                    case STATE_RECORDED:
                        // The third tap on record hands the file path back and closes the screen.
                        Intent intent = new Intent();
                        intent.putExtra("RESULT", filePath);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
                break;
            case R.id.tv_play:
                new MediaPlayerDialog(activity).playFile(new File(filePath));
                break;
        }
    }


    /**
     * Source must be set before format, and format before encoder. 8000 Hz mono is the AMR-NB
     * rate. The caller runs prepare().
     */
    private void setupRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setAudioSamplingRate(8000);
        mediaRecorder.setOutputFile(filePath);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        releaseRecorder();
        super.onDestroy();
    }
}
