/*
 * Lists a person's child-control time periods and lets the user open, add or delete them. initData
 * takes the Person from the intent and calls onRefresh, which reaches loadPage; onDataLoaded
 * clones and caches the fetched person and hands its periods to the adapter as controlList. Row
 * taps and the add button open ChildControlAddActivity with the person, plus the row index when
 * editing, and an OK result from that screen triggers another refresh. Deletion edits controlList
 * in place and sends the whole person to updatePersonAndGroups, asking for a password first unless
 * one is held or the relation is main.
 */
package com.elrono.activity.server;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.ChildControl;
import com.elrono.bean.Person;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.DataManager;
import com.elrono.util.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildControlActivity extends BaseRecycleActivity {
    /**
     * Replaced by a clone on each load; it is the object passed to the edit screen and sent to the
     * server on delete.
     */
    private Person person;
    private List<ChildControl> controlList;
    /**
     * Password entered for an earlier delete, kept so later deletes skip the dialog and cleared
     * when an update fails.
     */
    private String password;

    @Override
    protected void initView() {
        super.initView();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.add);
        // Request code 0 with no index extra tells the add screen to append a new period rather
        // than edit one.
        rightButton.setOnClickListener(v -> startActivityForResultWithData(0, ChildControlAddActivity.class, person));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, for add or edit alike, reloads the person from the server instead of
        // patching the list locally.
        if (resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        onRefresh();
    }

    /**
     * 删除控制
     */
    private void deleteControl(int position) {
        if (!TextUtils.isEmpty(password) || person.getPersonRelation().isMain()) {//已输入密码或为主关系时无需输入密码
            LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
            // The row is removed before the request is sent, and the removed item is held so it
            // can be put back at the same index if the update fails.
            ChildControl removed = controlList.remove(position);
            ApiServiceFactory.getInstance().updatePersonAndGroups(password, person.getId(), person)
                    .compose(RxUtils.<Person>ioMainTransformer())
                    .doOnUnsubscribe(loadingDialog::dismiss)
                    .subscribe(person -> adapter.notifyDataSetChanged(), throwable -> {
                        // Clearing the stored password makes the next delete prompt again, since
                        // the one held may be the cause of the failure.
                        password = null;
                        controlList.add(position, removed);
                        ErrorHandler.handle(throwable);
                    });
        } else {//否则先输入密码
            AlertDialogs.showPasswordDialog(activity, (password) -> {
                this.password = password;
                // Calls itself again with the password now set, so this time the first branch runs
                // and the request is made.
                deleteControl(position);
            });
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new SwipeMenuAdapter<ChildControl>(R.layout.item_control, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, ChildControl control) {
                // An enabled value of 1 shows the on text in the title colour; any other value
                // shows the off text in the secondary colour.
                helper.setTextColor(R.id.tv_enabled, control.getEnabled() == 1 ? getResources().getColor(R.color.title) : getResources().getColor(R.color.secondary_text_color));
                helper.setText(R.id.tv_enabled, control.getEnabled() == 1 ? R.string.childControlActivity_on : R.string.childControlActivity_off);
                helper.setText(R.id.tv_time, control.getStart() + "-" + control.getEnd());
            }
        };
    }

    @Override
    public int getEmptyDrawableRes() {
        emptyText.setText(getString(R.string.no_control));
        return R.drawable.no_control;
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prompt)
                .setMessage(R.string.childControlActivity_alert_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteControl(position))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The row position goes as the second extra, so the add screen edits that period instead
        // of creating a new one.
        startActivityForResultWithData(0, ChildControlAddActivity.class, person, position);
    }

    @Override
    public void loadPage(int key) {
        loadData(ApiServiceFactory.getInstance().getPerson(person.getId()));
    }

    @Override
    public <T> void onDataLoaded(T data) {
        super.onDataLoaded(data);
        person = ((Person) data).clone();
        DataManager.cachePerson(person);
        // A person without a period pack makes this chain throw, and the list is then shown as
        // empty.
        try {
            controlList = person.getChildRestrictedTimePeriod().getPeriods();
        } catch (NullPointerException e) {
            controlList = new ArrayList<>();
        }
        adapter.setNewData(controlList);
    }

}
