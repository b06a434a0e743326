/*
 * Binds each EcgRecord to a list row showing its formatted start time, its average heart rate and
 * a result text. The result text's string resource is found by name from the record's result
 * level.
 */
package com.calnenex.osdk.ui.fragment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenex.osdk.Res;
import com.calnenex.osdk.db.data.EcgRecord;
import com.calnenex.osdk.util.DateUtils;

import java.util.Date;
import java.util.List;

public class RecordItemAdapter extends BaseQuickAdapter<EcgRecord, BaseViewHolder> {

    RecordItemAdapter(@Nullable List<EcgRecord> data) {
        super(Res.Layout.ecg_fragment_recorditem, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EcgRecord item) {
        // Row text comes from the item view's Context.
        Context context = helper.itemView.getContext();
        String date = DateUtils.format(new Date(item.getEcgData().getStartTime()));
        helper.setText(Res.Id.ecg_id_time, context.getString(Res.Str.ecg_time_format, date));
        String value = String.valueOf(item.getAverageHeartRate());
        helper.setText(Res.Id.ecg_id_hr, context.getString(Res.Str.ecg_hr_value_format, value));
        int level = item.getResultLevel();
        int resId = 0;
        // A level of 0 or below leaves resId at 0, which gives an empty result.
        if (level > 0) {
            // 结果文字按等级在 string 资源中查找
            resId = context.getResources().getIdentifier("ecg_result_level0" + level, "string", context.getPackageName());
        }
        helper.setText(Res.Id.ecg_id_result, context.getString(Res.Str.ecg_result_format, resId == 0 ? "" : context.getString(resId)));
    }
}
