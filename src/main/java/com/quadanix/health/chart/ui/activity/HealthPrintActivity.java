/*
 * Lays out a printable page listing one chart per health type. It inflates a chart item for each
 * type that is shown for the person, then lets ChartRenderer set the chart up and fill it for the
 * chosen date type.
 */
package com.quadanix.health.chart.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.elrono.activity.base.BaseActivity;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.UserInfo;

import health.chart.module.core.R;
import health.chart.module.core.util.ChartRenderer;

/**
 * The printable page of one person's health: the chart of each shown type (ECG has none) for the
 * date type chosen in the overview (EXTRA_DATE_SEL, 0 to 3).
 */
public class HealthPrintActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.chart_activity_health_print;
    }

    @Override
    protected void initData() {
        UserInfo person = getIntent().getParcelableExtra("EXTRA_PERSON");
        // Without the extra, the date type is 1.
        int dateSel = getIntent().getIntExtra("EXTRA_DATE_SEL", 1);
        setTitle(person.getName());
        LinearLayout container = findViewById(R.id.chart_container);
        // values() runs in enum declaration order, so the charts appear in that order.
        for (HealthDataType type : HealthDataType.values()) {
            // isShow is checked per person id.
            if (type == HealthDataType.ECG || !type.isShow(person.getId())) {
                continue;
            }
            // Inflating with attachToRoot false applies the container's layout params, and addView
            // then attaches the view exactly once.
            View item = LayoutInflater.from(this).inflate(R.layout.chart_item_chart, container, false);
            container.addView(item);
            BaseViewHolder holder = new BaseViewHolder(item);
            // The chart is initialised before it is bound, and both use the same dateSel.
            ChartRenderer.initChart(holder, dateSel);
            ChartRenderer.bindChart(holder, person.getId(), type, dateSel);
        }
    }
}
