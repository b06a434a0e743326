/*
 * Shows a person's alarms and lets the user add, edit or delete them. initData reads the Person
 * from the intent, and onRefresh loads it through loadPage; onDataLoaded clones and caches it and
 * hands its alarms to the adapter. Adding and editing happen in ClockAddActivity and are told
 * apart by request code: a new Clock returned from an add is appended locally, while an edit
 * reloads the person. Deleting removes the row, copies the adapter's list into the person and
 * sends the whole person to updatePerson.
 */
package com.elrono.activity.server;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Clock;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.AlarmFormatter;
import com.elrono.util.DataManager;
import com.elrono.util.DateUtils;
import com.elrono.util.RxUtils;

/**
 * 闹钟
 */
public class ClockActivity extends BaseRecycleActivity {
    /**
     * Request codes that onActivityResult switches on to decide between appending and reloading.
     */
    public static final int ADD_REQUEST_CODE = 0;
    public static final int EDIT_REQUEST_CODE = 1;

    Person person;

    @Override
    protected void initView() {
        super.initView();
        toolbar.inflateMenu(R.menu.header_clock);
        // Every item of the header menu opens the add screen.
        toolbar.setOnMenuItemClickListener(item -> {
            startActivityForResultWithData(ADD_REQUEST_CODE, ClockAddActivity.class, person);
            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_REQUEST_CODE:
                    // The add screen returns the new Clock in the result intent, so it is shown
                    // without a reload.
                    Clock clock = getResultData(data, Clock.class);
                    adapter.addData(clock);
                    break;
                case EDIT_REQUEST_CODE:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        onRefresh();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public ZQuickAdapter<Clock> createAdapter() {
        return new SwipeMenuAdapter<Clock>(R.layout.item_clock, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, Clock item) {
                // Only the hour and minute of the alarm date appear here, and AlarmFormatter
                // supplies the rest of the row text.
                helper.setText(R.id.time, DateUtils.formatDate(item.getDate(), "HH:mm"));
                helper.setText(R.id.name, item.getTitle() + "," + AlarmFormatter.format(item));
            }
        };
    }

    @Override
    public int getEmptyDrawableRes() {
        emptyText.setText(getString(R.string.no_clock));
        return R.drawable.alarm_no;
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The position is passed as a second extra, which marks this as an edit of that alarm.
        startActivityForResultWithData(EDIT_REQUEST_CODE, ClockAddActivity.class, person, position);
    }

    /**
     * 删除闹钟
     */
    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        final Clock clock = (Clock) this.adapter.getItem(position);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prompt)
                .setMessage(getString(R.string.clockActivity_delete_clock) + clock.getTitle())
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The row is removed before the request, and the adapter's list then becomes
                    // the person's alarms, so the save sends the list without it.
                    this.adapter.remove(position);
                    person.setAlarms(this.adapter.getData());
                    saveAlarms();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void saveAlarms() {
        LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        addDisposable(
                ApiServiceFactory.getInstance().updatePerson(person.getId(), person)
                        .compose(RxUtils.<Person>ioMainTransformer())
                        .doOnUnsubscribe(() -> {
                            loadingDialog.dismiss();
                            // Runs on success and on failure alike, closing the dialog and telling
                            // the base class that the request has ended.
                            onRequestFinished();
                        })
                        .subscribe(res -> {
                            // As in HolidayActivity, the person and the adapter go on with one
                            // list, the server's, so an alarm added next is the one edited.
                            person = res.clone();
                            DataManager.cachePerson(res);
                            adapter.setNewData(person.getAlarms());
                        }, e -> {
                            // A failed save reloads the person, so the removed row comes back.
                            onLoadError(e);
                            onRefresh();
                        })
        );
    }

    @Override
    public void loadPage(int key) {
        // The key is unused because paging is off; each load fetches the whole person.
        loadData(ApiServiceFactory.getInstance().getPerson(person.getId()));
    }

    @Override
    public <T> void onDataLoaded(T data) {
        super.onDataLoaded(data);
        person = ((Person) data).clone();
        DataManager.cachePerson(person);
        adapter.setNewData(person.getAlarms());
    }
}
