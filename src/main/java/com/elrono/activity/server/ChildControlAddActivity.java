/*
 * Edits one child-control period of a Person: a start time, an end time and an enabled flag.
 * initData takes the person and an optional index from the intent; with no index a new
 * ChildControl is appended to the person's pack, creating the pack when it is absent, otherwise
 * the period at that index is edited in place. Clicks on the three rows open hour and minute
 * pickers or flip the enabled flag. The save button validates the times, writes them into the
 * control and, once NameCache.fetchPassword emits a password, sends the whole person to
 * updatePersonAndGroups; success returns RESULT_OK so the list screen reloads.
 */
package com.elrono.activity.server;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.ChildControl;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.NameCache;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildControlAddActivity extends BaseActivity {

    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.iv_enabled)
    ImageView ivEnabled;

    private Person person;
    /**
     * Null when adding; otherwise the index into the person's period list.
     */
    private Integer position;
    private ChildControl control;
    private List<String> hours, minutes;
    private String startTime, endTime;
    /**
     * Filled from startTime by parseTime during save and used to preselect the picker; holds 00:00
     * until then.
     */
    private int[] startValues = new int[]{0, 0}; // hour,minute
    /**
     * Filled from endTime by parseTime during save and used to preselect the picker; holds 12:30
     * until then.
     */
    private int[] endValues = new int[]{12, 30}; // hour,minute

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_control;
    }

    @Override
    protected void initView() {
        super.initView();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.save);
        rightButton.setOnClickListener(v -> save());
    }

    /**
     * 保存
     */
    private void save() {
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.show(R.string.timeSelectActivity_toast_start);
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.show(R.string.timeSelectActivity_toast_end);
            return;
        }
        parseTime(startTime, startValues);
        parseTime(endTime, endValues);
        // An end earlier than the start is refused, while equal times pass. Example: start 08:30
        // and end 08:15 have equal hours 8 and minute 15 below 30, so the toast shows and nothing
        // is saved.
        if (endValues[0] < startValues[0] || (endValues[0] == startValues[0] && endValues[1] < startValues[1])) {
            ToastUtils.show(R.string.childControlAddActivity_toast_reset);
            return;
        }
        control.setStart(startTime);
        control.setEnd(endTime);
        // The icon's selected state acts as the on/off switch and is stored as 1 or 0.
        control.setEnabled(ivEnabled.isSelected() ? 1 : 0);
        // The string emitted by NameCache.fetchPassword is passed to saveControl as the password.
        NameCache.fetchPassword(person, activity)
                .subscribe(this::saveControl, ErrorHandler::handle);
    }

    /**
     * 保存儿童控制
     */
    private void saveControl(String password) {
        LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
        addDisposable(ApiServiceFactory.getInstance().updatePersonAndGroups(password, person.getId(), person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(person -> {
                            // The list screen reloads the person when it sees RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                            ToastUtils.show(R.string.angelAddNumActivity_toast_save);
                        },
                        NameCache::handleError));
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        // Reads the second intent extra, which the list screen sends only when an existing row was
        // tapped.
        position = getIntentData(Integer.class, 1);
        if (position == null) {
            control = new ChildControl();
            Person.ChildControlPack pack = person.getChildRestrictedTimePeriod();
            if (pack != null && pack.getPeriods() != null) {
                // The new control joins the person's list here, before any editing, so the person
                // that save sends already contains it.
                pack.getPeriods().add(control);
            } else {
                List<ChildControl> controls = new ArrayList<>();
                pack = new Person.ChildControlPack();
                controls.add(control);
                pack.setPeriods(controls);
                person.setChildRestrictedTimePeriod(pack);
            }
        } else {
            control = person.getChildRestrictedTimePeriod().getPeriods().get(position);
        }
        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        // A list index equals its value, for example index 7 is hour 07, so the indices the picker
        // returns format straight into HH:mm.
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i) + getString(R.string.timeSelectActivity_hour));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i) + getString(R.string.timeSelectActivity_minute));
        }
        fillFields();
    }

    /**
     * 解析时间
     */
    private void parseTime(String time, int[] values) {
        if (!TextUtils.isEmpty(time)) {
            try {
                String[] hourMinute = time.split(":");
                // "07:05" gives {7, 5}; a string without a colon or with non-numeric parts throws,
                // and the array keeps its earlier values.
                values[0] = Integer.parseInt(hourMinute[0]);
                values[1] = Integer.parseInt(hourMinute[1]);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker(boolean start) {
        com.bigkoo.pickerview.view.OptionsPickerView<String> pvTime = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(ChildControlAddActivity.this, (hour, minute, option3, clickedView) -> {
            if (start) {
                // Zero-pads the chosen indices, for example hour 9 and minute 5 give 09:05, the
                // form that parseTime splits on the colon.
                startTime = String.format("%02d:%02d", hour, minute);
                tvStart.setText(startTime);
            } else {
                endTime = String.format("%02d:%02d", hour, minute);
                tvEnd.setText(endTime);
            }
        }).setTitleText(getString(start ? R.string.timeSelectActivity_start : R.string.timeSelectActivity_end))
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        pvTime.setNPicker(hours, minutes, null);
        pvTime.show();
        // The selection is applied after show and comes from the values last parsed.
        pvTime.setSelectOptions(start ? startValues[0] : endValues[0], start ? startValues[1] : endValues[1]);
    }

    private void fillFields() {
        // Copies the control into the labels and into the time strings that save checks.
        startTime = control.getStart();
        endTime = control.getEnd();
        tvStart.setText(startTime);
        tvEnd.setText(endTime);
        ivEnabled.setSelected(control.getEnabled() == 1);
    }

    @OnClick({R.id.ll_start, R.id.ll_end, R.id.ll_enabled})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start:
                showTimePicker(true);
                break;
            case R.id.ll_end:
                showTimePicker(false);
                break;
            case R.id.ll_enabled:
                ivEnabled.setSelected(!ivEnabled.isSelected());
                break;
        }
    }
}
