package com.quadanix.health.chart.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.health.chart.R;
import com.quadanix.health.chart.data.DateRange;
import com.quadanix.health.chart.data.HealthDataBase;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.db.HealthChartDatabase;
import com.quadanix.health.chart.provider.SystemConfig;
import com.quadanix.health.chart.ui.base.BaseRecycleActivity;
import com.quadanix.health.chart.util.ThresholdConverter;

import i.a.b0;
import i.a.k0;

import java.util.Date;
import java.util.List;

public class HealthDataActivity extends BaseRecycleActivity {

    public static final String EXTRA_ID_KEY = "EXTRA_ID";
    public static final String EXTRA_DATA_TYPE_KEY = "EXTRA_HEALTH_DATA_TYPE";

    private String recordId;
    private HealthDataType dataType;

    private void loadDataList(){
        // Shows the rows already stored for this record and type. Errors are only printed and
        // leave the current list unchanged.
        k0.c(dataType)
                .b(i.a.f1.b.b())
                .b(this::queryDataByType)
                .a(i.a.s0.d.a.a())
                .b(this::onLoadFinished)
                .a(bindToDestroy())
                .subscribe(adapter::setNewData,Throwable::printStackTrace);
    }

    private k0<List<HealthDataBase>> queryDataByType(HealthDataType type){
        // The type is matched by its enum `name()`, and each row is mapped through
        // ThresholdConverter before collecting.
        return HealthChartDatabase.getInstance().healthDataDao()
                .queryByType(recordId,type.name())
                .e(b0::fromIterable)
                .map(ThresholdConverter::toHealthDataBase)
                .toList();
    }

    // Fetches the records, stores them in the database, then reloads the list from it.
    private void fetchRecords(String recordId){
        // The parameter shadows the `recordId` field; callers pass the field.
        DateRange dateRange = DateRange.defaultRange();
        SystemConfig.getHealthDataSource().fetchHealthData(recordId,dataType,dateRange)
                .b(i.a.f1.b.b())
                .d(HealthChartDatabase.getInstance().healthDataDao()::saveHealthData)
                .h()
                .a(i.a.s0.d.a.a())
                .a(bindToDestroy())
                .a(this::loadDataList,Throwable::printStackTrace);
    }


    @Override
    public BaseQuickAdapter<HealthDataBase, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<HealthDataBase, BaseViewHolder>(R.layout.chart_item_health_data, null) {
            @Override
            protected void convert(BaseViewHolder helper, HealthDataBase item) {
                helper.setText(R.id.value,item.getValues());
                // STEP rows show their collection time; every other type shows `getMTime()`. A
                // null time leaves the text null.
                Date time = TextUtils.equals(item.getType(),HealthDataType.STEP.name())? item.getDataCollectTime():item.getMTime();
                String fmtTime = time==null?null:SystemConfig.getDateFormatter().format(time,"yyyy-MM-dd HH:mm");
                helper.setText(R.id.time,fmtTime);
            }
        };
    }

    @Override
    public void loadData(int max) {
        // `max` is ignored; load-more is off, so each refresh fetches the default date range
        // again.
        fetchRecords(recordId);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        recordId = getIntent().getStringExtra(EXTRA_ID_KEY);
        dataType = (HealthDataType) getIntent().getSerializableExtra(EXTRA_DATA_TYPE_KEY);
        // `dataType` is dereferenced here, so this screen needs the `EXTRA_HEALTH_DATA_TYPE`
        // extra. It must be set before `onRefresh()`.
        setTitle(dataType.title);
        onRefresh();
    }

    @Override
    public void onItemClick2(BaseQuickAdapter adapter, View view, int position) {

    }
}
