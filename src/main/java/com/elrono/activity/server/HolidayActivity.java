/*
 * Lists the holiday greetings of one person and keeps them in step with the server. initData reads
 * the person from the intent and loads it by id, and each load clones and caches the person and
 * shows its greetings in a single page. The menu opens HolidayAddActivity to add a greeting, whose
 * returned Holiday is appended to the list, while a row click opens it to edit and then reloads.
 * Deleting removes the row, writes the adapter's list back into the person and sends the whole
 * person with updatePerson.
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
import com.elrono.adapter.ZSwipeHorizontalMenuLayout;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Holiday;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.DataManager;
import com.elrono.util.DateUtils;
import com.elrono.util.RxUtils;

public class HolidayActivity extends BaseRecycleActivity {
    Person person;
    /**
     * Request codes that onActivityResult uses to tell an added holiday from an edited one.
     */
    public final static int REQUEST_ADD = 0;
    public final static int REQUEST_EDIT = 1;

    @Override
    protected void initView() {
        super.initView();
        toolbar.inflateMenu(R.menu.header_clock);
        toolbar.setOnMenuItemClickListener(item -> {
            // Every menu item opens the add screen with the person; returning false leaves the
            // click unconsumed.
            startActivityForResultWithData(REQUEST_ADD, HolidayAddActivity.class, person);
            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_ADD:
                Holiday holiday = getResultData(data, Holiday.class);
                // Only the new row is appended here; the list is not reloaded from the server.
                adapter.addData(holiday);
                break;
            case REQUEST_EDIT:
                onRefresh();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // person must be set before onRefresh, since loadPage requests it by id.
        person = getIntentData(Person.class);
        onRefresh();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // The whole list comes with the person in one request, so there is no paging.
        return false;
    }

    @Override
    public ZQuickAdapter<Holiday> createAdapter() {
        return new SwipeMenuAdapter<Holiday>(R.layout.item_clock, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, Holiday item) {
                helper.setText(R.id.time, DateUtils.formatDate(item.getDate(), "HH:mm"));
                helper.setText(R.id.name, item.getHoliday());
                helper.setImageResource(R.id.image, R.drawable.ic_hart);
            }
        };
    }

    @Override
    public int getEmptyDrawableRes() {
        // Sets the empty-state text as well as returning the image.
        emptyText.setText(getString(R.string.no_holiday));
        return R.drawable.holiday_no;
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The edit screen gets the person and the row's index.
        startActivityForResultWithData(REQUEST_EDIT, HolidayAddActivity.class, person, position);
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        switch (view.getId()) {
            case R.id.delete:
                ((ZSwipeHorizontalMenuLayout) view.getParent().getParent()).closeMenu();
                Holiday item = (Holiday) this.adapter.getItem(position);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.prompt)
                        .setMessage(getString(R.string.delete) + item.getHoliday())
                        .setPositiveButton(R.string.delete, (dialog, which) -> {
                            this.adapter.remove(position);
                            // The adapter's list after removal becomes the person's greetings, so
                            // the save sends the list without this row.
                            person.setHolidayGreetings(this.adapter.getData());
                            saveHolidays();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
        }
    }

    private void saveHolidays() {
        LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        addDisposable(ApiServiceFactory.getInstance()
                .updatePerson(person.getId(), person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(() -> {
                    loadingDialog.dismiss();
                    onRequestFinished();
                })
                .subscribe(res -> {
                    // The server's response replaces the local person and the list, so the screen
                    // shows what was stored.
                    person = res.clone();
                    DataManager.cachePerson(res);
                    adapter.setNewData(person.getHolidayGreetings());
                }, e -> {
                    // A failed save reloads the person, so the removed row comes back.
                    onLoadError(e);
                    onRefresh();
                }));
    }

    @Override
    public <T> void onDataLoaded(T data) {
        super.onDataLoaded(data);
        // A clone is kept as the local person, and that clone is what gets cached.
        person = ((Person) data).clone();
        DataManager.cachePerson(person);
        adapter.setNewData(person.getHolidayGreetings());
    }

    @Override
    public void loadPage(int page) {
        // page is ignored; each load fetches the whole person.
        loadData(ApiServiceFactory.getInstance().getPerson(person.getId()));
    }
}
