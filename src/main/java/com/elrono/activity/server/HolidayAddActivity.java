/*
 * Edits one holiday greeting inside a person's list. initView either appends a new Holiday to the
 * person's greetings or takes an existing one by the index passed in the intent, and the click
 * handlers then edit its name, date and voice. The date is chosen in a three-column popup whose
 * day column grows by 60 days whenever the user scrolls near either end. A recorded voice file
 * path waits in the voice TextView's tag. On save, a pending tag triggers an upload, whose success
 * stores the returned file name and calls saveHoliday again; that second call sends the whole
 * person to the server, caches the reply and finishes.
 */
package com.elrono.activity.server;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.weigan.loopview.LoopView;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.manager.TtsActivity;
import com.elrono.bean.Holiday;
import com.elrono.bean.ImageFiles;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.dialog.MediaPlayerDialog;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ApiCallback;
import com.elrono.network.ErrorHandler;
import com.elrono.util.DataManager;
import com.elrono.util.DateUtils;
import com.elrono.util.PickerDialogs;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HolidayAddActivity extends BaseActivity {

    /**
     * Request codes for the recording screen; onActivityResult routes results by these codes.
     */
    private static final int REQUEST_RECORD_VOICE = 5;
    private static final int REQUEST_TTS = 6;
    @BindView(R.id.name_desc)
    TextView nameDesc;
    @BindView(R.id.time_desc)
    TextView timeDesc;
    @BindView(R.id.voice_desc)
    TextView voiceDesc;
    @BindView(R.id.play)
    View mediaPlayLayout;
    Holiday holiday;
    /**
     * Null means the screen was opened to add a new greeting rather than edit one.
     */
    private Integer holidayIndex;
    private Person person;
    private PopupWindow popupWindow;
    /**
     * Item lists for the picker columns, in the order day, hour, minute; initPickerData fills
     * them.
     */
    private List<String>[] columns = new List[3];
    private List<String> dayItems;
    private List<String> hourItems;
    private List<String> minuteItems;
    /**
     * Current picker choice: day string, two-digit hour, two-digit minute. Hour and minute default
     * to 12:30 and keep the last choice between openings, while initPickerData resets the day slot
     * to today each time.
     */
    private String[] selectedTime = {"", "12", "30"};
    private LoopView dayLoopView;//日循环对象
    /**
     * Message 0 redraws the day wheel shortly after its item list has grown; the day listener
     * posts it with a 100 ms delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (dayLoopView != null)
                    dayLoopView.invalidate();
            }
        }
    };
    /**
     * Millisecond bounds of the day column: the first and the last listed day, which appendDays
     * extends from.
     */
    private long earliestDay;
    private long latestDay;
    private static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Rebuilds all three column lists on every opening. Days are the 60 days before today, then
     * today, then the 60 days after, so today sits at index 60, the fixed start position used by
     * showTimePicker.
     */
    private void initPickerData() {
        dayItems = new ArrayList<>();
        hourItems = new ArrayList<>();
        minuteItems = new ArrayList<>();
        // hour
        for (int i = 0; i < 24; i++) {
            String hourStr = String.format("%02d", i);
            hourItems.add(hourStr);
        }
        // minute
        for (int i = 0; i < 60; i++) {
            String minuteStr = String.format("%02d", i);
            minuteItems.add(minuteStr);
        }
        columns[0] = dayItems;
        columns[1] = hourItems;
        columns[2] = minuteItems;
        // Both bounds start at now, so the backward and forward blocks are counted from today.
        earliestDay = latestDay = System.currentTimeMillis();
        appendDays(0);
        String format = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        selectedTime[0] = format;
        dayItems.add(format);
        appendDays(1);
    }

    @Override
    protected void initView() {
        person = getIntentData(Person.class);
        // The index comes from intent slot 1; if it is absent, a new greeting is being added.
        holidayIndex = getIntentData(Integer.class, 1);
        if (holidayIndex == null) {
            holiday = new Holiday();
            // The new Holiday joins the person's list at once, so the later updatePerson call
            // sends it along with the others.
            person.getHolidayGreetings().add(holiday);
        } else {
            holiday = person.getHolidayGreetings().get(holidayIndex);
        }
        // 标题
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.save);
        rightButton.setOnClickListener(v -> saveHoliday());

        updateDisplay();
        if (!TextUtils.isEmpty(holiday.getVoice())) {
            mediaPlayLayout.setVisibility(View.VISIBLE);
        } else {
            mediaPlayLayout.setVisibility(View.GONE);
        }
    }

    private void updateDisplay() {
        nameDesc.setText(holiday.getHoliday());
        timeDesc.setText(DateUtils.formatDate(holiday.getDate(), "yyyy-MM-dd HH:mm"));
        voiceDesc.setText(holiday.getVoiceDesc());
        if (TextUtils.isEmpty(holiday.getVoice())) {
            mediaPlayLayout.setVisibility(View.VISIBLE);
        } else {
            mediaPlayLayout.setVisibility(View.GONE);
        }
    }

    private void saveHoliday() {
        // Only the holiday name is required before saving; date and voice may be empty.
        if (TextUtils.isEmpty(holiday.getHoliday())) {
            ToastUtils.show(R.string.holidayAddActivity_toast_sel);
        } else {
            // A tag means a recorded file that has not been uploaded yet. uploadVoice sends it,
            // clears the tag and calls this method again, so the person update happens on that
            // second pass.
            if (voiceDesc.getTag() != null) {
                uploadVoice((String) voiceDesc.getTag());
            } else {
                LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
                // The whole person, including the edited greeting, is sent; the loading dialog
                // closes when the subscription ends, on success or on error.
                addDisposable(ApiServiceFactory.getInstance().updatePerson(person.getId(), person)
                        .compose(RxUtils.ioMainTransformer())
                        .doOnUnsubscribe(loadingDialog::dismiss)
                        .subscribe(person -> {
                            // Hands the edited Holiday back to the caller and caches the person as
                            // the server returned it.
                            setResultObject(Holiday.class, holiday);
                            DataManager.cachePerson(person);
                            finish();
                        }, ErrorHandler::handle));
            }
        }
    }

    @OnClick({R.id.name, R.id.time, R.id.voice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name:
                // A picked holiday supplies the name and, through setDatePre, its date; the shown
                // time is then read back from holiday.getDate().
                PickerDialogs.showHolidayPicker(activity, person.getId(), holiday1 -> {
                    nameDesc.setText(holiday1.getHoliday());
                    holiday.setHoliday(holiday1.getHoliday());
                    holiday.setDatePre(holiday1.getDate());
                    timeDesc.setText(DateUtils.formatDate(holiday.getDate(), "yyyy-MM-dd HH:mm"));
                });
                break;
            case R.id.time:
                // The lists are rebuilt from today before every opening, so the picker always
                // starts centred on today.
                initPickerData();
                showTimePicker();
                break;
            case R.id.voice:
                // Option indexes follow the clock_set array: 0 clears both the voice and the TTS
                // text, 1 opens text synthesis, 2 opens recording.
                new AlertDialog.Builder(activity)
                        .setItems(getResources().getStringArray(R.array.clock_set), (dialog, which) -> {
                            switch (which) {
                                case 0: // 删除语音
                                    holiday.setVoice(null);
                                    holiday.setTtsText(null);
                                    voiceDesc.setText(holiday.getVoiceDesc());
                                    mediaPlayLayout.setVisibility(View.GONE);
                                    voiceDesc.setTag(null);
                                    break;
                                case 1: // 文字合成
                                    startActivityForResultWithData(REQUEST_TTS, TtsActivity.class, person, false);
                                    break;
                                case 2: // 声音录制
                                    startActivityForResultWithData(REQUEST_RECORD_VOICE, MediaRecorderActivity.class);
                                    break;
                            }
                        }).show();
                break;
        }
    }

    /**
     * 录音开始播放语音
     */
    @OnClick(R.id.play)
    public void playMedia() {
        // A tagged local recording is played in preference to the uploaded voice URL.
        if (voiceDesc.getTag() != null) {
            new MediaPlayerDialog(activity).playFile(new File((String) voiceDesc.getTag()));
        } else {
            new MediaPlayerDialog(activity).playFromUrl(holiday.getVoice());
        }
    }

    /**
     * 设置屏幕背景透明度
     */
    public void setWindowAlpha(float f) {
        // Changing alpha on the window attributes dims the whole activity window.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 显示popupwindow
     */
    private void showPopup(View view, int width) {
        // The window is dimmed to 75% while the popup shows; the dismiss listener restores full
        // alpha after OK, cancel or a touch outside.
        setWindowAlpha(0.75f);
        popupWindow = new PopupWindow(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setContentView(view);
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Shown at the bottom of the window that holds timeDesc, 10 px up.
        popupWindow.showAtLocation(timeDesc, Gravity.BOTTOM, 0, 10);
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1.0f));
    }

    private void showTimePicker() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_time, null);
        // This local shadows the field; the assignment below stores it in the field so the handler
        // can redraw it.
        LoopView dayLoopView = (LoopView) dialogView.findViewById(R.id.lv_day);
        LoopView hourLoopView = (LoopView) dialogView.findViewById(R.id.lv_hour);
        LoopView minLoopView = (LoopView) dialogView.findViewById(R.id.lv_min);
        View cancel = dialogView.findViewById(R.id.tv_cancel);
        View ok = dialogView.findViewById(R.id.tv_ok);
        dayLoopView.setItems(dayItems);
        hourLoopView.setItems(hourItems);
        minLoopView.setItems(minuteItems);
        hourLoopView.setCurrentPosition(hourItems.indexOf(selectedTime[1]));
        minLoopView.setCurrentPosition(minuteItems.indexOf(selectedTime[2]));
        // Index 60 is today, because initPickerData puts 60 earlier days in front of it.
        int position = 60;
        dayLoopView.setCurrentPosition(position);
        this.dayLoopView = dayLoopView;
        // Within 20 items of either end, another 60 days are added. Appending at the end leaves
        // existing indexes valid. Prepending at the start shifts every item by 60, so the wheel
        // moves to index + 60 to keep the same date selected; for example, index 15 becomes 75,
        // which is still the same day.
        dayLoopView.setListener(index -> {
            selectedTime[0] = dayItems.get(index);
            // For example, with 121 items, index 101 leaves 20 items to the end and triggers an
            // append.
            if (dayItems.size() - index <= 20) {
                appendDays(1);
                handler.sendEmptyMessageDelayed(0, 100);
            } else if (index <= 20) {
                appendDays(0);
                dayLoopView.setCurrentPosition(index + position);
                handler.sendEmptyMessageDelayed(0, 100);
            } else {
                // Away from both ends, any pending redraw is dropped.
                handler.removeMessages(0);
            }
        });
        hourLoopView.setListener(index -> selectedTime[1] = hourItems.get(index));
        minLoopView.setListener(index -> selectedTime[2] = minuteItems.get(index));
        ok.setOnClickListener(v -> {
            // Assembled as yyyy-MM-dd HH:mm to match the parse pattern on the next line.
            String timeStr = selectedTime[0] + " " + selectedTime[1] + ":" + selectedTime[2];
            holiday.setDate(DateUtils.parseDate(timeStr, "yyyy-MM-dd HH:mm"));
            timeDesc.setText(timeStr);
            popupWindow.dismiss();
        });
        cancel.setOnClickListener(v -> popupWindow.dismiss());
        showPopup(dialogView, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void uploadVoice(String url) {
        LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        // The local file at the tagged path is sent as the request body with a multipart media
        // type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(url));
        ApiServiceFactory.getInstance().uploadAudioAmrCall(requestBody)
                .enqueue(new ApiCallback<ImageFiles>() {
                    @Override
                    protected void onSuccess(ImageFiles imageFiles) {
                        // The server's file name becomes the greeting's voice. Clearing the tag
                        // before saveHoliday makes that call take the person-update branch instead
                        // of uploading again.
                        String file = imageFiles.getFile();
                        holiday.setVoice(file);
                        voiceDesc.setText(holiday.getVoiceDesc());
                        voiceDesc.setTag(null);
                        saveHoliday();
                        loadingDialog.dismiss();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        // The tag is kept on failure, so the next save tries the upload again.
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Direction 0 prepends the 60 days before earliestDay; any other value appends the 60 days
     * after latestDay. Backward days are generated newest first and reversed before going in
     * front; from today, today-1 … today-60 becomes today-60 … today-1. The last generated day
     * becomes the new bound.
     */
    private void appendDays(int direction) {
        List<String> items = new ArrayList();
        long latest = direction == 0 ? earliestDay : latestDay;
        // A single Date is reused for formatting; after the loop it holds the last day generated,
        // which becomes the new bound.
        Date tmp = new Date();
        for (int i = 0; i < 60; i++) {
            if (direction == 0) {
                latest -= ONE_DAY_MILLIS;
            } else {
                latest += ONE_DAY_MILLIS;
            }
            tmp.setTime(latest);
            items.add(DateUtils.formatDate(tmp, "yyyy-MM-dd"));
        }
        if (direction == 0) {
            earliestDay = tmp.getTime();
            Collections.reverse(items);
            dayItems.addAll(0, items);
        } else {
            latestDay = tmp.getTime();
            dayItems.addAll(items);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reads a "path" extra and treats it as a recorded file to show and play.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("path");
            Log.w(className, "onActivityResult: " + path);
            mediaPlayLayout.setVisibility(View.VISIBLE);
            voiceDesc.setTag(path);
            voiceDesc.setText(R.string.clockAddActivity_voice);
        }
        // For the two requests started here, the RESULT extra holds either the synthesised text or
        // the recorded file path.
        if (resultCode == Activity.RESULT_OK) {
            String s = data.getStringExtra("RESULT");
            switch (requestCode) {
                case REQUEST_TTS:
                    // TTS text replaces any pending recording: the tag is cleared and the play
                    // control hidden.
                    holiday.setTtsText(s);
                    voiceDesc.setText(holiday.getVoiceDesc());
                    mediaPlayLayout.setVisibility(View.GONE);
                    voiceDesc.setTag(null);
                    break;
                case REQUEST_RECORD_VOICE:
                    // The recorded path waits in the tag until saveHoliday uploads it.
                    voiceDesc.setTag(s);
                    voiceDesc.setText(R.string.clockAddActivity_voice);
                    mediaPlayLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_holiday;
    }
}
