/*
 * Shows one health measurement type for one person: a chart over a day, week, month or year span,
 * a switch for whether the type is shown, and its alert threshold range. initData takes the type
 * and person either from alarm parameters or from explicit extras. It then loads the local
 * threshold, syncs it from the server and draws the chart. With alarm parameters it also fetches
 * the user info and the health data, and redraws once that download ends. Range edits go from the
 * dialogs through saveRange into saveThreshold, which uploads, stores locally on success and
 * refreshes the range text; the threshold field is the state these paths share.
 */
package com.quadanix.health.chart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.quadanix.health.chart.data.BPThreshold;
import com.quadanix.health.chart.data.DateRange;
import com.quadanix.health.chart.data.HealthAlarmParams;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.HealthRange;
import com.quadanix.health.chart.data.HealthThreshold;
import com.quadanix.health.chart.data.UserInfo;
import com.quadanix.health.chart.db.HealthChartDatabase;
import com.quadanix.health.chart.provider.HealthChartService;
import com.quadanix.health.chart.util.ThresholdConverter;
import com.elrono.activity.base.BaseActivity;
import com.elrono.dialog.LoadingDialog;
import com.elrono.widget.ToastUtils;
import com.quadanix.health.chart.ui.dialog.RangeBpDialog;
import com.quadanix.health.chart.ui.dialog.RangeDialog;

import health.chart.module.core.R;
import app.health.chart.module.R2;
import health.chart.module.core.util.ChartReleaser;
import health.chart.module.core.util.ChartRenderer;
import health.chart.module.core.util.RangeHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

/**
 * 单个健康的详情页.
 */
public class HealthDetailActivity extends BaseActivity {
    /**
     * Intent extra keys read by initData; when the alarm-params extra is present, the other two
     * are not read.
     */
    public static final String extraPersonKey = "EXTRA_PERSON";
    public static final String extraHealthDataTypeKey = "EXTRA_HEALTH_DATA_TYPE";
    public static final String extraAlarmParamsKey = "extra_alarm_params";
    @BindView(R2.id.item_segment)
    RadioGroup radioGroup;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.chart_container)
    FrameLayout chartContainer;
    @BindView(R2.id.setting_show)
    SwitchCompat settingShow;
    @BindView(R2.id.unit)
    TextView unit;
    @BindView(R2.id.setting_range)
    TextView settingRange;
    /**
     * Set once in initData; chart, threshold, alarm and share calls all use it, so a null value
     * makes initData finish the activity.
     */
    private HealthDataType dataType;
    /**
     * 持有该对象,保证可以更新ui, 没有其它用途
     */
    private BaseViewHolder chartHolder;
    /**
     * nullable
     */
    private HealthAlarmParams alarmParams;
    /**
     * Comes from the alarm params or the passed UserInfo; in the alarm path loadUserInfo
     * overwrites it with the id the server returns.
     */
    private String personId;
    /**
     * Stays null in the alarm path until loadUserInfo succeeds; shareHealthData refuses to share
     * while it is null.
     */
    private UserInfo userInfo;
    /**
     * Non-null once loadThreshold has run; the server reply, saveRange and clearThreshold replace
     * it, and the range dialogs read their initial values from it.
     */
    private HealthThreshold threshold;
    /**
     * Built in initData and attached to every share action to toast its outcome.
     */
    private UMShareListener shareListener;

    @Override
    protected void initData() {
        var intent = getIntent();
        // Null when the screen was not opened from an alarm; hasAlarmParams tests exactly this.
        alarmParams = intent.getParcelableExtra(extraAlarmParamsKey);

        // The alarm path knows only the person id, so user info is fetched in the background; the
        // extras path receives the full UserInfo directly.
        if (hasAlarmParams()) {
            dataType = alarmParams.getHealthDataType();
            personId = alarmParams.getPerson();
            loadUserInfo();
        } else {
            dataType = (HealthDataType) intent.getSerializableExtra(extraHealthDataTypeKey);
            userInfo = intent.getParcelableExtra(extraPersonKey);
            personId = userInfo.getId();
        }
        // Without a type or person nothing can be loaded, so the screen closes; the return keeps
        // the rest of the setup from using null fields.
        if (dataType == null || TextUtils.isEmpty(personId)) {
            finish();
            return;
        }

        setTitle(dataType.title);
        unit.setText(dataType.unit);
        settingShow.setChecked(dataType.isShow(personId));
        // Reads the stored threshold at once, then refreshes it from the server in the background.
        loadThreshold();
        // Any segment change rebuilds the chart view for the newly selected span.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> refreshChart());
        refreshChart();
        // Only the alarm path downloads data here; loadChartData redraws the chart when that
        // finishes, whether it succeeds or fails.
        if (hasAlarmParams()) {
            loadChartData();
        }
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_share_successful));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.w(className, "onError: " + throwable);
                ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Log.w(className, "onCancel: " + share_media);
                ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_share_cancel));
            }
        };
        // The base activity's right button becomes the share entry.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.chart_healthDetailActivity_share));
        rightButton.setOnClickListener(v -> shareHealthData());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chart_activity_health_detail;
    }

    /**
     * Stores the visibility flag for this person and type, and marks the result OK so the caller
     * can refresh.
     */
    @OnCheckedChanged(R2.id.setting_show)
    public void onCheckChange(boolean isChecked) {
        dataType.setShow(personId, isChecked);
        setResult(RESULT_OK);
    }

    /**
     * Dispatches the bound rows to their actions by comparing view ids.
     */
    @OnClick({R2.id.show_data, R2.id._setting_range, R2.id._unit, R2.id.alarm, R2.id.tv_clear})
    public void onClick(View v) {
        if (v.getId() == R.id.show_data) {
            openHealthData(v);
        } else if (v.getId() == R.id._setting_range) {
            showRangeDialog();
        } else if (v.getId() == R.id.alarm) {
            openAlarmSettings();
        } else if (v.getId() == R.id.tv_clear) {
            clearThreshold();
        }
    }

    /**
     * Releases the share API's resources for this activity and calls ChartReleaser.release after
     * the base cleanup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        ChartReleaser.release();
    }

    private boolean hasAlarmParams() {
        return alarmParams != null;
    }

    /**
     * Discards the old chart view and inflates a fresh one, attached at once because attachToRoot
     * is true. It then initialises and loads it for the selected span. chartHolder is replaced
     * each time, so later redraws target the current view.
     */
    private void refreshChart() {
        chartContainer.removeAllViews();
        Context context = this;
        View itemView = LayoutInflater.from(context).inflate(R.layout.chart_item_chart, chartContainer, true);
        chartHolder = new BaseViewHolder(itemView);
        ChartRenderer.initChart(chartHolder, getSelectedRangeIndex());
        ChartRenderer.loadChart(chartHolder, personId, dataType, getSelectedRangeIndex());
    }

    /**
     * 加载图表对应的数据
     */
    private void loadChartData() {
        // The type comes from the alarm params; when it is null, the service is asked for the
        // person's data of all types.
        var type = alarmParams.getHealthDataType();
        // The response is written to the local database on the io thread before observeOn. The
        // redraw in doFinally runs on the main thread after success or error, so it shows whatever
        // is stored; errors are only printed.
        var chartService = HealthChartService.get();

        (type != null ? chartService.healthData(personId, type, DateRange.defaultRange()) :
                        chartService.healthData(personId, DateRange.defaultRange()))
                .subscribeOn(Schedulers.io())
                .doOnSuccess(HealthChartDatabase.getInstance().healthDataDao()::insertAll)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    ChartRenderer.loadChart(chartHolder, personId, dataType, getSelectedRangeIndex());
                })
                .as(bindUntilDestroy())
                .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }

    /**
     * Maps the checked segment to the span index ChartRenderer takes: day 0, week 1, month 2, year
     * 3. With no checked button (id -1) or an unknown id it falls back to 1, the week.
     */
    private int getSelectedRangeIndex() {
        int i = radioGroup.getCheckedRadioButtonId();
        if (i == R.id.day) {
            return 0;
        } else if (i == R.id.week) {
            return 1;
        } else if (i == R.id.month) {
            return 2;
        } else if (i == R.id.year) {
            return 3;
        }
        return 1;
    }

    /**
     * 加载阈值设定
     */
    private void loadThreshold() {
        // Reads the stored threshold synchronously on the calling thread.
        threshold = HealthChartDatabase.getInstance().healthThresholdDao().getThreshold(personId, dataType);
        // With no stored record, an empty threshold for this person and type is created, so the
        // range dialogs always have an object to read; applyThreshold is skipped in that case.
        if (threshold == null) {
            threshold = new HealthThreshold(personId, dataType.name());
        } else {
            applyThreshold(threshold);
        }
        // 同步server数据
        var progressDialog = LoadingDialog.createLoading(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The server copy replaces the field on the io thread and is stamped with this person and
        // type, so later saves carry them; it is then displayed on the main thread. The loading
        // dialog cannot be cancelled and closes on success or error.
        HealthChartService.get().getThreshold(personId, dataType)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(t -> {
                    t.setPerson(personId);
                    t.setHealthType(dataType.name());
                    threshold = t;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(progressDialog::dismiss)
                .as(bindUntilDestroy())
                .subscribe(this::applyThreshold, Throwable::printStackTrace);
    }

    private void loadUserInfo() {
        // A loading dialog that cannot be cancelled stays up until the user info arrives or fails.
        // Success replaces both userInfo and personId; on error userInfo stays null.
        var progressDialog = LoadingDialog.createLoading(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        HealthChartService.get().getUserInfo(personId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(progressDialog::dismiss)
                .as(bindUntilDestroy())
                .subscribe(userInfo -> {
                    this.userInfo = userInfo;
                    personId = this.userInfo.getId();
                }, Throwable::printStackTrace);
    }

    /**
     * Clears the displayed range at once, then saves an empty threshold for this person and type
     * through the normal upload path.
     */
    private void clearThreshold() {
        applyThreshold(null);
        saveThreshold(new HealthThreshold(personId, dataType.name()));
    }

    private void showRangeDialog() {

        // Blood pressure has four bounds, so it uses its own dialog and validation.
        if (dataType == HealthDataType.BP) {
            // 血压特殊处理
            String[] texts = new String[4];
            var bp_high_upper = threshold.getBP_high_upper();
            var bp_low_upper = threshold.getBP_low_upper();
            var bp_high_low = threshold.getBP_high_low();
            var bp_low_low = threshold.getBP_low_low();

            // Field order is high upper, low upper, high low, low low; missing bounds become empty
            // fields rather than the text "null".
            texts[0] = Objects.toString(bp_high_upper, "");
            texts[1] = Objects.toString(bp_low_upper, "");
            texts[2] = Objects.toString(bp_high_low, "");
            texts[3] = Objects.toString(bp_low_low, "");
            var dialog = new RangeBpDialog(this);
            dialog.setTexts(texts);
            dialog.setClickListener(v -> {
                int[] values = new int[4];
                TextView[] texts1 = dialog.getTextViews();
                // All four fields must be filled and parse as integers; a blank field or a parse
                // failure shows a toast and returns, leaving the dialog open.
                try {
                    for (int i = 0; i < texts1.length; i++) {
                        if (TextUtils.isEmpty(texts1[i].getText().toString())) {
                            ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_threshold_range));
                            return;
                        }
                        values[i] = Integer.parseInt(texts1[i].getText().toString());
                    }
                } catch (Exception e) {
                    ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_invalid_number));
                    return;
                }
                // Lower bounds (indices 2 and 3) must be non-negative, and each upper bound must
                // strictly exceed its lower. For example 140/90 upper with 90/60 lower passes
                // (140>90, 90>60), while an upper of 120 with a lower of 120 fails because equal
                // values are rejected.
                if (values[2] < 0 || values[3] < 0) {
                    ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_than_0));
                    return;
                }
                if (values[0] <= values[2] || values[1] <= values[3]) {
                    ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_highest_than_minimum));
                    return;
                }
                // The fields are passed to the constructor as indices 3, 1, 2, 0.
                BPThreshold bpThreshold = new BPThreshold(
                        values[3], values[1], values[2], values[0]);
                saveRange(bpThreshold);
                dialog.dismiss();
                setResult(RESULT_OK);
            });
            dialog.show();
            return;
        }

        // For increasing types the max field is hidden and a missing max is accepted; decimal
        // input is enabled only for types that allow it.
        var increasing = RangeHelper.isIncreasing(dataType);
        var allowDot = RangeHelper.allowDecimal(dataType);
        var texts = RangeHelper.toTexts(threshold);

        var dialog = new RangeDialog(activity, texts[1], texts[0]);

        if (increasing) {
            dialog.setMaxVisible(false);
        }
        if (allowDot) {
            dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        dialog.setPositiveListener((dialog1, which) -> {
            String maxText = dialog.getMaxText();
            String minText = dialog.getMinText();
            float min;
            float max;
            // Min must always parse, but max may fail only for increasing types, where it becomes
            // -1. For example, an increasing type with min 6.5 and a blank max calls
            // createRange(type, 6.5, -1). For a non-increasing type, min 60 with max 50 is
            // rejected because max < min.
            try {
                min = Float.parseFloat(minText);
            } catch (Exception e) {
                ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_invalid_number));
                return;
            }
            try {
                max = Float.parseFloat(maxText);
            } catch (Exception e) {
                if (!increasing) {
                    ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_invalid_number));
                    return;
                }
                max = -1;
            }
            if (min < 0) {
                ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_than_0));
                return;
            }
            if (!increasing && max < min) {
                ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_highest_than_minimum));
                return;
            }
            // When createRange returns null nothing is saved, but the dialog still closes;
            // otherwise the chart is redrawn to reflect the new range.
            HealthRange healthRange = RangeHelper.createRange(dataType, min, max);
            if (healthRange != null) {
                saveRange(healthRange);
                ChartRenderer.loadChart(chartHolder, personId, dataType, getSelectedRangeIndex());
                setResult(RESULT_OK);
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    private void shareHealthData() {
        // The user's name and portrait are needed; in the alarm path they are missing until
        // loadUserInfo succeeds.
        if (userInfo == null) {
            ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_share_fail));
            return;
        }
        // The link carries the person id and the type's string form as query parameters.
        String url = "https://health-share.example/healthdata/viewPersonHealthData?id=" + personId + "&type=" + dataType;
        Uri icon = userInfo.getPortraitUri();
        // A missing portrait is passed as an empty string rather than null.
        UMImage image = new UMImage(this, icon == null ? "" : icon.toString());
        var umWeb = new UMWeb(url);
        umWeb.setThumb(image);
        umWeb.setDescription(getString(R.string.chart_healthDetailActivity_share_hint));
        umWeb.setTitle(userInfo.getName() + "-" + dataType.title + getString(R.string.chart_healthDetailActivity_health_data));
        // Only the WEIXIN target is offered, and results are reported to shareListener.
        new ShareAction(activity)
                .withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .open();
    }

    private void openAlarmSettings() {
        // The range text doubles as the "threshold set" check: while it equals the not-set string,
        // the user is asked to set a threshold first.
        if (TextUtils.equals(getString(R.string.chart_healthDetailActivity_no_set), settingRange.getText().toString())) {
            ToastUtils.show(getString(R.string.chart_healthDetailActivity_toast_set_threshold));
            return;
        }
        Intent intent = new Intent(this, HealthAlarmActivity.class);
        intent.putExtra("EXTRA_ID", personId);
        intent.putExtra("EXTRA_HEALTH_DATA_TYPE", dataType);
        startActivity(intent);
    }

    private void openHealthData(View v) {
        // Opens the raw data list for this person and type.
        Context context = v.getContext();
        Intent intent = new Intent(context, HealthDataActivity.class);
        intent.putExtra("EXTRA_ID", personId);
        intent.putExtra("EXTRA_HEALTH_DATA_TYPE", dataType);
        startActivity(intent);
    }

    /**
     * 显示范围字符串，或清除操作
     */
    private void applyThreshold(@Nullable HealthThreshold threshold) {
        // A null threshold, or one that isNullThreshold reports as empty, maps to no range, and
        // showRangeText then shows the not-set text.
        var range = threshold != null && !threshold.isNullThreshold() ? ThresholdConverter.toRange(threshold) : null;
        showRangeText(range);
    }

    /**
     * 保存健康数据阈值
     */
    private void saveThreshold(@NonNull HealthThreshold threshold) {
        // The field is replaced before the request, so the dialogs see the new values even if the
        // upload fails. The local database is written only after the server completes, on the io
        // thread, and the text is refreshed on the main thread.
        this.threshold = threshold;
        // 同步到服务器
        var progressDialog = LoadingDialog.createLoading(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        HealthChartService.get()
                .saveThreshold(threshold)
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    // 保存本地
                    HealthChartDatabase.getInstance().healthThresholdDao().insert(threshold);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(progressDialog::dismiss)
                .as(bindUntilDestroy())
                .subscribe(() -> applyThreshold(threshold), Throwable::printStackTrace);
    }

    private void showRangeText(@Nullable HealthRange healthRange) {
        // Resets to the not-set text first, so a null range leaves that text and a real range
        // replaces it with its display text.
        settingRange.setText(getString(R.string.chart_healthDetailActivity_no_set));
        if (healthRange != null) {
            settingRange.setText(healthRange.getDisplayText());
        }
    }

    private void saveRange(@NonNull HealthRange healthRange) {
        // Converts the range into a threshold for this person, then hands it to saveThreshold,
        // which assigns the field again with the same object.
        threshold = ThresholdConverter.toThreshold(healthRange, personId);
        saveThreshold(threshold);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share API so it can finish the share flow and call
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
