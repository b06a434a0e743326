/*
 * Lists a person's recorded location entries and hands the tapped one back to the caller. initData
 * reads the person from the intent and triggers onRefresh, which fetches the whole list through
 * loadPage in one request because load-more is off. Each row shows when the entry was updated,
 * whether it came from GPS or the network, and the address.
 */
package com.elrono.activity.address;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.quadanix.tracks.location.data.GPS;
import com.quadanix.tracks.location.data.LBSLocation;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.DateUtils;

import java.text.SimpleDateFormat;

public class LBSTrackActivity extends BaseRecycleActivity {

    private Person person;

    @Override
    public int getEmptyDrawableRes() {
        emptyText.setText(getString(R.string.no_location));
        return R.drawable.no_location_record;
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        LBSLocation item = (LBSLocation) adapter.getItem(position);
        // The chosen record goes back as the result object, keyed by its class, and the screen
        // closes.
        setResultObject(LBSLocation.class, item);
        finish();
    }

    @Override
    public void loadPage(int page) {
        loadList(ApiServiceFactory.getInstance().getLocationTracksList(person.getId()));
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        onRefresh();
    }

    @Override
    public ZQuickAdapter<LBSLocation> createAdapter() {
        // One formatter is built per adapter and shared by all rows. Its pattern shows year,
        // month, day, hour and minute.
        final SimpleDateFormat dateFormat = DateUtils.getDateFormat("yyyy年MM月dd日 HH:mm");
        return new ZQuickAdapter<LBSLocation>(R.layout.item_address, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, LBSLocation item) {
                GPS lbsLocation = item.getLocation();
                if (lbsLocation != null) {
                    // TextUtils.equals accepts a null type, which then counts as network.
                    String locationResource = TextUtils.equals("GPS", lbsLocation.type) ? "GPS" : getString(R.string.network);
                    helper.setText(R.id.title, dateFormat.format(item.getUpdatedAt()) + getString(R.string.lbsTrackActivity_from) + locationResource);
                    helper.setText(R.id.address, lbsLocation.address);
                } else {
                    // Clearing both fields matters because rows are recycled and would otherwise
                    // keep the previous entry's text.
                    helper.setText(R.id.title, null);
                    helper.setText(R.id.address, null);
                }
            }
        };
    }
}
