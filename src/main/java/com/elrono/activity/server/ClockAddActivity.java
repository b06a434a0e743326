/*
 * Edits one alarm of a person: initView picks or appends the Clock in the person's alarm list, and
 * the row clicks change its title, date, weekday repeat and voice in place. The date picker is a
 * popup of three wheels whose day list starts at 60 days either side of today and grows by 60
 * whenever the wheel nears an end. A new recording's local path waits in voiceDesc's tag until
 * save uploads it, stores the returned URL and calls save again. That second pass sends the whole
 * person to the server and returns the Clock as the result.
 */
package com.elrono.activity.server;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elrono.bean.Clock;
import com.elrono.bean.ImageFiles;
import com.elrono.bean.Person;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.dialog.MediaPlayerDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AlarmFormatter;
import com.elrono.util.DataManager;
import com.elrono.util.DateUtils;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import java.io.File;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 添加闹铃鸣叫
 */
public class ClockAddActivity extends BaseActivity implements Handler.Callback {
    /**
     * Request codes for the TTS and recorder screens; onActivityResult tells the two results apart
     * by them.
     */
    private static final int REQUEST_TTS = 6;
    private static final int REQUEST_RECORD = 5;
    private List<String> hourItems;
    private List<String> minuteItems;
    private List<String> dayItems;
    /**
     * Milliseconds in one day (86,400,000), the step fillDays moves its cursors by.
     */
    private static long dayMillis = 1000L * 3600 * 24;
    /**
     * Time of the oldest and newest day already in dayItems; fillDays continues from these so no
     * day is added twice.
     */
    private long pastDayCursor;
    private long futureDayCursor;
    private Person person;
    /**
     * Index of the edited alarm in the person's alarm list, or null when a new alarm is being
     * added.
     */
    private Integer position;
    Clock clock;
    @BindView(R.id.name_desc)
    TextView nameDesc;
    @BindView(R.id.time_desc)
    TextView timeDesc;
    @BindView(R.id.repeat_desc)
    TextView repeatDesc;
    @BindView(R.id.voice_desc)
    TextView voiceDesc;
    @BindView(R.id.play)
    View mediaPlayLayout;


    /**
     * Day, hour and minute lists in wheel order, filled by loadPickerItems.
     */
    private List<String>[] columnItems = new List[3];
    /**
     * Current day, hour and minute wheel values; showTimePicker resets hour and minute from the
     * clock's date, and the OK button joins all three.
     */
    private String[] selectedValues = {"", "12", "30"};
    private final int mode;
    /**
     * Posts the delayed redraw of the day wheel after its list grows; this activity handles the
     * messages in handleMessage.
     */
    private Handler handler = new Handler(this);

    public ClockAddActivity() {
        this.mode = 0;
    }

    /**
     * Rebuilds all three wheel lists, so the day list always centers on the current date. Days are
     * added as 60 past days, then today, then 60 future days, which leaves today at index 60 of
     * 121 and in selectedValues[0].
     */
    private void loadPickerItems() {
        dayItems = new ArrayList<>();
        hourItems = new ArrayList<>();
        minuteItems = new ArrayList<>();
        int hour = 24;
        for (int i = 0; i < hour; i++) {
            String s = String.format("%02d", i);
            hourItems.add(s);
        }
        int min = 60;
        for (int i = 0; i < min; i++) {
            String s = String.format("%02d", i);
            minuteItems.add(s);
        }
        columnItems[0] = dayItems;
        columnItems[1] = hourItems;
        columnItems[2] = minuteItems;

        // Both cursors start at now; fillDays(0) then walks back from it and fillDays(1) forward.
        pastDayCursor = futureDayCursor = System.currentTimeMillis();
        fillDays(0);
        String format = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        selectedValues[0] = format;
        dayItems.add(format);
        fillDays(1);
    }

    private void updateViews() {
        // An empty title shows the input prompt in place of a name.
        nameDesc.setText(TextUtils.isEmpty(clock.getTitle()) ?
                getString(R.string.clockAddActivity_toast_input_name) : clock.getTitle());
        timeDesc.setText(DateUtils.formatDate(clock.getDate(), "yyyy-MM-dd HH:mm"));
        String[] weeks = new DateFormatSymbols().getShortWeekdays();
        repeatDesc.setText(AlarmFormatter.formatRepeat(clock));
        voiceDesc.setText(AlarmFormatter.formatVoice(clock));
        // The play row shows only when the clock has a voice URL.
        if (!TextUtils.isEmpty(clock.getVoice())) {
            mediaPlayLayout.setVisibility(View.VISIBLE);
        } else {
            mediaPlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Title and date are required; a toast names the missing one and nothing is sent.
     */
    private void save() {
        if (TextUtils.isEmpty(clock.getTitle())) {
            ToastUtils.show(R.string.clockAddActivity_toast_input_name);
            return;
        } else if (clock.getDate() == null) {
            ToastUtils.show(R.string.clockAddActivity_toast_input_time);
            return;
        }
        // A tag means a recording not yet uploaded: uploadVoice sends it, clears the tag and calls
        // save again, so the second pass reaches the update below.
        if (voiceDesc.getTag() != null) {
            uploadVoice((String) voiceDesc.getTag());
            return;
        }

        LoadingDialog dialog = LoadingDialog.showLoading(activity);
        // The clock is an element of the person's alarm list, so updating the whole person stores
        // the alarm; the loading dialog closes when the request ends either way.
        addDisposable(ApiServiceFactory.getInstance().updatePerson(person.getId(), person)
                .compose(RxUtils.<Person>ioMainTransformer())
                .doOnUnsubscribe(dialog::dismiss)
                .subscribe(res -> {
                    // On success the cached person is refreshed and the edited Clock is handed
                    // back to the calling screen.
                    DataManager.cachePerson(person);
                    setResultObject(Clock.class, clock);
                    finish();
                }, ErrorHandler::handle));
    }

    private void showTimePicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time, null);
        final LoopView dayView = view.findViewById(R.id.lv_day);
        final LoopView hourView = view.findViewById(R.id.lv_hour);
        final LoopView minView = view.findViewById(R.id.lv_min);
        View tvCancel = view.findViewById(R.id.tv_cancel);
        View tvOk = view.findViewById(R.id.tv_ok);
        dayView.setItems(dayItems);
        hourView.setItems(hourItems);
        minView.setItems(minuteItems);

        // Kept so handleMessage can redraw this wheel after its list grows.
        dayLoopView = dayView;
        // Index 60 is today in the list loadPickerItems just built.
        dayView.setCurrentPosition(60);
        Calendar calendar = Calendar.getInstance();
        // Hour and minute come from the clock's date when it has one, otherwise from the current
        // time.
        if (clock != null && clock.getDate() != null) {
            calendar.setTime(clock.getDate());
        }
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        hourView.setCurrentPosition(h);
        minView.setCurrentPosition(m);
        selectedValues[1] = String.format("%02d", h);
        selectedValues[2] = String.format("%02d", m);

        // Extend the day list when scrolling near either end
        dayView.setListener(index -> {
            selectedValues[0] = dayItems.get(index);
            // Within 20 items of either end the list gets 60 more days. Past days go in front,
            // which moves every old index up by 60, so the wheel is moved from index to index + 60
            // to keep the same date selected; with index 15 that date is now at 75. A redraw is
            // posted after 100 ms, and scrolling in the middle cancels a pending one.
            int leftCount = dayItems.size() - index;
            if (leftCount <= 20) {
                fillDays(1);
                handler.sendEmptyMessageDelayed(0, 100);
            } else if (index <= 20) {
                fillDays(0);
                dayView.setCurrentPosition(index + 60);
                handler.sendEmptyMessageDelayed(0, 100);
            } else {
                handler.removeMessages(0);
            }
        });
        hourView.setListener(index -> selectedValues[1] = hourItems.get(index));
        minView.setListener(index -> selectedValues[2] = minuteItems.get(index));

        tvOk.setOnClickListener(view1 -> {
            // Builds a string in the yyyy-MM-dd HH:mm pattern, the chosen day followed by a time
            // such as 07:05, and parses it back into the clock's date.
            String date = selectedValues[0] + " " + selectedValues[1] + ":" + selectedValues[2];
            clock.setDate(DateUtils.parseDate(date, "yyyy-MM-dd HH:mm"));
            timeDesc.setText(date);
            popupWindow.dismiss();
        });
        tvCancel.setOnClickListener(view1 -> popupWindow.dismiss());
        // A width of -1 is MATCH_PARENT, so the picker spans the screen.
        showPopup(view, -1);
    }

    /**
     * Sends the recording file at path as a multipart body; on success the returned file URL
     * becomes the clock's voice, the tag is cleared and save runs again to store the person.
     */
    private void uploadVoice(String path) {
        LoadingDialog dialog = LoadingDialog.showLoading(activity);
        RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        addDisposable(ApiServiceFactory.getInstance()
                .uploadAudioAmr(filePart)
                .compose(RxUtils.<ImageFiles>ioMainTransformer())
                .doOnUnsubscribe(dialog::dismiss)
                .subscribe(uploadEntity -> {
                    String url = uploadEntity.getFile();
                    clock.setVoice(url);
                    voiceDesc.setText(AlarmFormatter.formatVoice(clock));
                    mediaPlayLayout.setVisibility(View.VISIBLE);
                    voiceDesc.setTag(null);
                    save();
                }, ErrorHandler::handle));
    }

    /**
     * Adds 60 consecutive days to dayItems, before the list when position is 0 and after it
     * otherwise, starting one day past the matching cursor. Past days are generated newest first
     * and reversed to keep the list in date order; from a cursor at today, 0 adds today minus 60
     * days through yesterday and moves pastDayCursor to today minus 60 days.
     */
    private void fillDays(int position) {
        List<String> newDays = new ArrayList<>();
        Date date = new Date();
        long currentTime = position == 0 ? pastDayCursor : futureDayCursor;
        long millis = 0;
        for (int i = 0; i < 60; i++) {
            // The cursor moves a full day before each date is taken, so the cursor's own day is
            // never added again.
            millis = position == 0 ? (currentTime -= dayMillis) : (currentTime += dayMillis);
            date.setTime(millis);
            newDays.add(DateUtils.formatDate(date, "yyyy-MM-dd"));
        }
        if (position == 0) {
            pastDayCursor = millis;
            Collections.reverse(newDays);
            dayItems.addAll(0, newDays);
        } else {
            futureDayCursor = millis;
            dayItems.addAll(newDays);
        }
    }

    private View dayLoopView;

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 is the delayed redraw posted by the day wheel's listener; every message is
        // reported as handled.
        if (msg.what == 0 && dayLoopView != null) {
            dayLoopView.invalidate();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_clock;
    }

    @Override
    protected void initView() {
        person = getIntentData(Person.class);
        position = getIntentData(Integer.class, 1);
        List<Clock> clocks = person.getAlarms();
        // A person with no alarms gets an empty list so a new Clock can be added to it.
        if (clocks == null) {
            clocks = new ArrayList<>();
            person.setAlarms(clocks);
        }
        // Without an index a new Clock is appended to the alarms, so it is part of the person that
        // save sends.
        if (position == null) {
            clock = new Clock();
            clocks.add(clock);
        } else {
            clock = clocks.get(position);
        }
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.save);
        rightButton.setOnClickListener(v -> save());
        updateViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results carry their text in the RESULT extra: the TTS text, or the recorded file's
        // path.
        if (resultCode != RESULT_OK) return;
        String path = data.getStringExtra("RESULT");
        switch (requestCode) {
            case REQUEST_TTS:
                // Choosing TTS text drops any pending recording and hides the play row.
                clock.setTtsText(path);
                voiceDesc.setText(AlarmFormatter.formatVoice(clock));
                mediaPlayLayout.setVisibility(View.GONE);
                voiceDesc.setTag(null);
                break;
            case REQUEST_RECORD:
                // The recording stays local in the tag until save uploads it; meanwhile the play
                // row plays it from the file.
                voiceDesc.setTag(path);
                voiceDesc.setText(R.string.clockAddActivity_record);
                mediaPlayLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.name, R.id.time, R.id.voice, R.id.repeat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name:
                AlertDialogs.createInputDialog(activity, (msg) -> {
                    nameDesc.setText(msg);
                    clock.setTitle(msg);
                }).setTitleAndText(getString(R.string.clockAddActivity_name), clock.getTitle())
                        .show();
                break;
            case R.id.time:
                // The wheel lists are rebuilt on each click so the day list starts again around
                // the current date.
                loadPickerItems();
                showTimePicker();
                break;
            case R.id.repeat:
                // The checkboxes edit this array as they change; the clock's repeat is set from it
                // only when the positive button is pressed.
                boolean[] repeat = clock.getRepeatB();
                new AlertDialog.Builder(activity)
                        .setMultiChoiceItems(DateUtils.weekNames, repeat, (dialog, position, isChecked) -> {
                            repeat[position] = isChecked;
                        })
                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                            clock.setRepeat(repeat);
                            repeatDesc.setText(AlarmFormatter.formatRepeat(clock));
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            case R.id.voice:
                new AlertDialog.Builder(activity).setItems(getResources().getStringArray(R.array.clock_set), (dialog, which) -> {
                    // Item 0 clears both the voice URL and the TTS text along with any pending
                    // recording; 1 opens the TTS screen with the person, 2 the recorder, and each
                    // result returns through onActivityResult.
                    switch (which) {
                        case 0:
                            clock.setVoice("");
                            clock.setTtsText("");
                            voiceDesc.setText(AlarmFormatter.formatVoice(clock));
                            mediaPlayLayout.setVisibility(View.GONE);
                            voiceDesc.setTag(null);
                            break;
                        case 1:
                            startActivityForResultWithData(REQUEST_TTS, TtsActivity.class, person, false);
                            break;
                        case 2:
                            startActivityForResultWithData(REQUEST_RECORD, MediaRecorderActivity.class);
                            break;
                        default:
                            break;
                    }
                }).show();
                break;
        }
    }

    @OnClick(R.id.play)
    public void playMedia() {
        // A pending recording plays from its local file; otherwise the clock's voice plays from
        // its URL.
        if (voiceDesc.getTag() != null) {
            new MediaPlayerDialog(activity).playFile(new File((String) voiceDesc.getTag()));
        } else {
            new MediaPlayerDialog(activity).playFromUrl(clock.getVoice());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        hourItems = new ArrayList<>();
        minuteItems = new ArrayList<>();
        int hour = 24;
        int min = 60;
        for (int i = 0; i < hour; i++) {
            String s = String.format("%02d", i);
            hourItems.add(s);
        }
        for (int i = 0; i < min; i++) {
            String s = String.format("%02d", i);
            minuteItems.add(s);
        }
    }

    /**
     * Changes the alpha of the whole window; showPopup dims it to 0.75 and restores 1.0 when the
     * popup is dismissed.
     */
    public void setBackgroundAlpha(float alpha) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    private PopupWindow popupWindow;

    /**
     * Shows view as a focusable popup at the bottom of the window that holds timeDesc, offset 10
     * px, and touching outside dismisses it. It is stored in popupWindow so the picker's buttons
     * can close it.
     */
    private void showPopup(View view, int width) {
        setBackgroundAlpha(0.75f);
        popupWindow = new PopupWindow(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setContentView(view);

        popupWindow.setWidth(width);

        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(timeDesc, Gravity.BOTTOM, 0, 10);
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1.0f));
    }
}
