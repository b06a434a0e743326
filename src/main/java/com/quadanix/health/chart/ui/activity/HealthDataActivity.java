/*
 * Lists the stored readings of one health data type for a record. A refresh first downloads
 * readings for the default date range through HealthChartService and writes them into the local
 * database. It then reloads the list from the database whether the download succeeded or failed,
 * so the screen shows whatever is stored. The reload queries healthDataDao by record id and type
 * name, converts each row with ThresholdConverter, and replaces the adapter data on the main
 * thread.
 */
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
import com.quadanix.health.chart.provider.HealthChartService;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.util.DateUtils;
import com.quadanix.health.chart.util.ThresholdConverter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class HealthDataActivity extends BaseRecycleActivity {

    public static final String EXTRA_ID_KEY = "EXTRA_ID";
    public static final String EXTRA_DATA_TYPE_KEY = "EXTRA_HEALTH_DATA_TYPE";

    private String recordId;
    private HealthDataType dataType;

    private void loadDataList(){
        // Starting from Single.just with subscribeOn(io) moves the database query in
        // queryDataByType off the main thread; doFinally sits here rather than in fetchRecords, so
        // refresh completion is signalled only after the reload.
        Single.just(dataType)
                .subscribeOn(Schedulers.io())
                .flatMap(this::queryDataByType)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onRequestFinished)
                .as(bindUntilDestroy())
                .subscribe(adapter::setNewData,Throwable::printStackTrace);
    }

    private Single<List<HealthDataBase>> queryDataByType(HealthDataType type){
        // Each queried item is mapped to a HealthDataBase one at a time and collected back into a
        // list, so an empty query gives an empty list.
        return HealthChartDatabase.getInstance().healthDataDao()
                .queryByType(recordId,type.name())
                .flatMapObservable(Observable::fromIterable)
                .map(ThresholdConverter::toHealthDataBase)
                .toList();
    }

    // Fetches the records, stores them in the database, then reloads the list from it.
    private void fetchRecords(String recordId){
        DateRange dateRange = DateRange.defaultRange();
        // The recordId parameter shadows the field, and loadPage passes the field; insertAll runs
        // in doOnSuccess on the io thread, before the completion that triggers loadDataList.
        HealthChartService.get().healthData(recordId,dataType,dateRange)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(HealthChartDatabase.getInstance().healthDataDao()::insertAll)
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe(this::loadDataList,e -> {
                    // On error the failure is printed and the stored list is still loaded, so
                    // onRequestFinished is reached either way.
                    e.printStackTrace();
                    loadDataList();
                });
    }


    @Override
    public BaseQuickAdapter<HealthDataBase, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<HealthDataBase, BaseViewHolder>(R.layout.chart_item_health_data, null) {
            @Override
            protected void convert(BaseViewHolder helper, HealthDataBase item) {
                helper.setText(R.id.value,item.getValues());
                // STEP readings are dated by their collection time, while every other type uses
                // getMTime.
                Date time = TextUtils.equals(item.getType(),HealthDataType.STEP.name())? item.getDataCollectTime():item.getMTime();
                String fmtTime = time==null?null:DateUtils.formatDate(time,"yyyy-MM-dd HH:mm");
                helper.setText(R.id.time,fmtTime);
            }
        };
    }

    @Override
    public void loadPage(int max) {
        // max is unused; each load fetches the whole default date range.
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
        // The data type extra must be present in the intent, since its title is read here before
        // any load starts.
        setTitle(dataType.title);
        onRefresh();
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

    }
}
