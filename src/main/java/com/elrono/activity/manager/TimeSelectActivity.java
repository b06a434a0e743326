/*
 * Lets the user pick a start and end time and toggle two switches for a Person's VoiceTalkTime,
 * saving after each change. initData loads or creates the VoiceTalkTime, shows it, and builds the
 * hour and minute option lists. Tapping a row opens showTimePicker. The picker callback and both
 * switches call saveSettings, which checks both times, refreshes startHM and endHM from them, gets
 * a password through NameCache and passes it to uploadPerson. The screen stays open after uploads.
 */
package com.elrono.activity.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.bean.VoiceTalkTime;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.NameCache;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectActivity extends BaseActivity {

    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.sc_switch)
    SwitchCompat scSwitch;
    @BindView(R.id.sc_tts)
    SwitchCompat scTts;

    //数据
    private Person person;
    private List<String> hourOptions;
    private List<String> minuteSConditions;
    /**
     * Index 0 is the default voice for a new VoiceTalkTime; a checked scTts selects index 1.
     */
    private String[] voices = {"xiaofeng", "xiaoyan"};
    private String startTime;
    private String endTime;
    private VoiceTalkTime talkTime;
    /**
     * Hour and minute pairs used as the picker's first selection; they keep these defaults, 00:00
     * and 12:30, while the stored time is empty or cannot be parsed.
     */
    private int[] startHM = {0, 0};
    private int[] endHM = {12, 30};

    private void uploadPerson(String personId) {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
        // The value emitted by fetchPassword arrives as personId and is sent as the update's first
        // argument. This subscription is not passed to addDisposable, and on success it shows a
        // toast and sets the result without finishing.
        ApiServiceFactory.getInstance().updatePersonAndGroups(personId, person.getId(), person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(result -> {
                    setResultObject(Person.class, person);
                    ToastUtils.show(getString(R.string.angelAddNumActivity_toast_save));
                }, NameCache::handleError);
    }

    private void showTimePicker(boolean isStart) {
        com.bigkoo.pickerview.view.OptionsPickerView<String> pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            if (isStart) {
                // Option positions equal the values because the lists start at 00 and step by one,
                // so positions 7 and 5 give 07:05.
                startTime = String.format("%02d:%02d", options1, options2);
                talkTime.setStart(startTime);
                tvStart.setText(startTime);
            } else {
                endTime = String.format("%02d:%02d", options1, options2);
                talkTime.setEnd(endTime);
                // talkTime is attached to the person only in this end-time branch; the start
                // branch and the switch listeners change talkTime alone.
                person.setVoiceTalkTime(talkTime);
                tvEnd.setText(endTime);
            }
            saveSettings();
        }).setTitleText(isStart ? getString(R.string.timeSelectActivity_start) : getString(R.string.timeSelectActivity_end))
                .setTextColorCenter(0xFF000000)
                .setTitleColor(0xFF000000)
                .setContentTextSize(20)
                .setOutSideCancelable(false).build();
        pvOptions.setNPicker(hourOptions, minuteSConditions, null);
        pvOptions.show();
        // The selection is set after show from the last parsed pair, so the wheels open on the
        // saved time.
        pvOptions.setSelectOptions(isStart ? startHM[0] : endHM[0], isStart ? startHM[1] : endHM[1]);
    }

    private void saveSettings() {
        // Both times must be set before any upload; if either is empty, a toast is shown and
        // nothing is sent, even for a switch toggle.
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.show(getString(R.string.timeSelectActivity_toast_start));
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.show(getString(R.string.timeSelectActivity_toast_end));
            return;
        }

        // Parsing again keeps startHM and endHM in step with the strings, so the next picker opens
        // on the values just chosen.
        parseTime(startTime, startHM);
        parseTime(endTime, endHM);
        NameCache.fetchPassword(person, this).subscribe(this::uploadPerson, ErrorHandler::handle);
    }


    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        talkTime = person.getVoiceTalkTime();
        // A Person without a VoiceTalkTime gets a new one with the default voice and the switch
        // on.
        if (talkTime == null) {
            talkTime = new VoiceTalkTime();
            talkTime.setVoice(voices[0]);
            talkTime.setSwitch("on");
        }
        startTime = talkTime.getStart();
        endTime = talkTime.getEnd();
        parseTime(startTime, startHM);
        parseTime(endTime, endHM);
        tvStart.setText(startTime);
        tvEnd.setText(endTime);
        // The switch shows on only for the exact value "on". scTts is on for any voice other than
        // voices[0], including a missing one.
        scSwitch.setChecked(!TextUtils.isEmpty(talkTime.getSwitch()) && TextUtils.equals(talkTime.getSwitch(), "on"));
        scTts.setChecked(!TextUtils.equals(talkTime.getVoice(), voices[0]));

        hourOptions = new ArrayList<>();
        minuteSConditions = new ArrayList<>();
        // Labels are two-digit numbers plus a localized suffix: 24 hours and 60 minutes, so each
        // position equals its value.
        for (int i = 0; i < 24; i++) {
            hourOptions.add(String.format("%02d", i) + getString(R.string.timeSelectActivity_hour));
        }
        for (int i = 0; i < 60; i++) {
            minuteSConditions.add(String.format("%02d", i) + getString(R.string.timeSelectActivity_minute));
        }

        // The listeners are attached after setChecked, so loading the stored state does not start
        // a save.
        scSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            talkTime.setSwitch(isChecked ? "on" : "off");
            saveSettings();
        });

        scTts.setOnCheckedChangeListener((buttonView, isChecked) -> {
            talkTime.setVoice(voices[isChecked ? 1 : 0]);
            saveSettings();
        });
    }

    /**
     * Splits on a colon, so 08:15 gives {8, 15}. A parse failure is swallowed and keeps the slots
     * already set: 07 alone sets the hour to 7, then fails on the missing minute and keeps the old
     * minute.
     */
    private void parseTime(String timeStr, int[] timeInt) {
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                String[] split = timeStr.split(":");
                timeInt[0] = Integer.parseInt(split[0]);
                timeInt[1] = Integer.parseInt(split[1]);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_select;
    }

    @OnClick({R.id.ll_start, R.id.ll_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start:
                showTimePicker(true);
                break;
            case R.id.ll_end:
                showTimePicker(false);
                break;
        }
    }
}
