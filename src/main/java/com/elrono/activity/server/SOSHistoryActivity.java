/*
 * Lists the SOS records of one person, taken from the launching intent, and reloads that list on
 * every resume. Each row shows the start time, or a start~end range in gray once the record is
 * closed, plus the location address when one exists. Tapping a row opens the SOS detail screen
 * with both the record and the person. The child delete button removes the record on the server
 * and then removes the row. Paging is turned off, so each load fetches the whole list for the
 * person.
 */
package com.elrono.activity.server;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.quadanix.tracks.location.data.GPS;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.bean.SOSRecord;
import com.elrono.network.ApiServiceFactory;
import com.elrono.sos.ui.SOSActivity;
import com.elrono.util.DateUtils;

public class SOSHistoryActivity extends BaseRecycleActivity {

    /**
     * Set in initData and used by both loadPage and the detail intent, so it must be present in
     * the launching intent.
     */
    private Person person;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here also reloads the list after returning from the detail screen, where a
        // record may have changed.
        onRefresh();
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
    }

    @Override
    public ZQuickAdapter<SOSRecord> createAdapter() {
        // The list starts with null data; rows arrive through loadList.
        return new SwipeMenuAdapter<SOSRecord>(R.layout.item_address, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, SOSRecord item) {
                TextView title = holder.getView(R.id.title);
                TextView address = holder.getView(R.id.address);
                // A closed record shows a "start~end" range, both parts in yyyy-MM-dd HH:mm
                // format, in gray. Any other status shows only the start time in the darker color.
                if (item.getStatus() == SOSRecord.Status.closed) {
                    title.setText(String.format("%s~%s", DateUtils.formatDate(item.getCreatedAt(), "yyyy-MM-dd HH:mm"),
                            DateUtils.formatDate(item.getEndDate(), "yyyy-MM-dd HH:mm")));
                    int color = ContextCompat.getColor(getApplicationContext(), R.color.text_gray);
                    title.setTextColor(color);
                    address.setTextColor(color);
                } else {
                    title.setText(DateUtils.formatDate(item.getCreatedAt(), "yyyy-MM-dd HH:mm"));
                    int color = ContextCompat.getColor(getApplicationContext(), R.color.text_dark);
                    title.setTextColor(color);
                    address.setTextColor(color);
                }
                // Both the record's location wrapper and its GPS value may be null; either case
                // yields a null address.
                GPS location = item.getLocation() == null ? null : item.getLocation().getLocation();
                String addressText = location == null ? null : location.address;
                address.setText(addressText);
                // The address line is hidden when it is null or empty, so rows without a location
                // keep a single line.
                address.setVisibility(TextUtils.isEmpty(addressText) ? View.GONE : View.VISIBLE);
            }
        };
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the activity's own adapter field, not from the callback's
        // parameter.
        SOSRecord sosRecord = (SOSRecord) this.adapter.getItem(position);
        Intent intent = new Intent(this, SOSActivity.class);
        intent.putExtra("extra_sos_record", sosRecord);
        intent.putExtra("extra_person", person);
        startActivity(intent);
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        switch (view.getId()) {
            case R.id.delete:
                SOSRecord item = (SOSRecord) this.adapter.getItem(position);
                if (item == null) return;
                // The row is removed only after the server call succeeds; the position is the one
                // captured at click time.
                ApiServiceFactory.getInstance().deleteSosRecord(item.getId())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doFinally(this::onRequestFinished)
                        .as(bindUntilDestroy())
                        .subscribe(sosRecord -> this.adapter.remove(position), this::onLoadError);
                break;
        }
    }

    @Override
    public void loadPage(int page) {
        // The page number is ignored because load-more is disabled.
        loadList(ApiServiceFactory.getInstance().searchSosRecordsByPerson(person.getId()));
    }

    @Override
    public int getEmptyDrawableRes() {
        // Sets the empty-state text as a side effect before returning the icon.
        emptyText.setText(getString(R.string.no_sos));
        return R.drawable.sos_no;
    }
}
