/*
 * Shows a person's abnormal health readings of one type, with each row giving a formatted alarm
 * text and its time. The record id and data type come from intent extras in initData. loadPage
 * fetches the readings through HealthChartService off the main thread and hands them to
 * setListData. The adapter formats every item with formatAlarm.
 */
package com.quadanix.health.chart.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.health.chart.R;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.provider.HealthChartService;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.util.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public class HealthAlarmActivity extends BaseRecycleActivity {
    public static final String EXTRA_ID_KEY = "EXTRA_ID";
    public static final String EXTRA_DATA_TYPE_KEY = "EXTRA_HEALTH_DATA_TYPE";

    private String recordId;
    private HealthDataType dataType;

    @Override
    public BaseQuickAdapter<HealthData, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<HealthData, BaseViewHolder>(R.layout.chart_item_health_alarm, null) {
            @Override
            protected void convert(BaseViewHolder helper, HealthData item) {
                helper.setText(R.id.tv_alarm,formatAlarm(item));
                Date time = item.getMTime();
                // A null time sets null text instead of calling formatDate.
                String timeStr = time==null?null:DateUtils.formatDate(time,"yyyy-MM-dd HH:mm");
                helper.setText(R.id.tv_time, timeStr);
            }
        };
    }

    @Override
    public void loadPage(int max) {
        // max is ignored and load-more is disabled, so each load replaces the whole list;
        // doFinally calls onRequestFinished on both success and error, and errors are only
        // printed.
        HealthChartService.get().getPersonAbnormalHealthData(recordId,dataType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onRequestFinished)
                .as(bindUntilDestroy())
                .subscribe(this::setListData,Throwable::printStackTrace);
  
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Both fields must be set before onRefresh, since any load it starts reads them.
        recordId = getIntent().getStringExtra(EXTRA_ID_KEY);
        dataType = (HealthDataType) getIntent().getSerializableExtra(EXTRA_DATA_TYPE_KEY);
        onRefresh();
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

    }

    @Nullable
    private String formatAlarm(@NonNull HealthData healthData){
        String type = healthData.getType();
        // A null or empty type gives no alarm text.
        if(TextUtils.isEmpty(type)){
            return null;
        }
        HealthDataType typeInfo = null;
        // valueOf needs the exact enum constant name, so "STEP" maps to HealthDataType.STEP while
        // any other unmatched string throws and yields null.
        try {
            typeInfo = HealthDataType.valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
       // The localized pattern receives the type's title and the raw values string as its two
       // arguments.
       return String.format(getString(R.string.chart_health_alarm),typeInfo.title,healthData.getValues());
    }
}
