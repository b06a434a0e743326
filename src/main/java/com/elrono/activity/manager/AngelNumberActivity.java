/*
 * Lists a person's whitelist of names and numbers and lets the user add, edit or delete entries.
 * Each refresh reloads the person from the server, clones it, caches it through DataManager, and
 * shows its list. That list is the same object that deleteNumber later changes. Add and edit open
 * AngelAddNumActivity with the person (plus the index for an edit); the person it returns replaces
 * the current one and is passed on as this screen's result.
 */
package com.elrono.activity.manager;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.DataManager;
import com.elrono.util.NameCache;
import com.elrono.util.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class AngelNumberActivity extends BaseRecycleActivity {

    private Person person;
    private List<Person.Whitelist> whitelists;

    @Override
    public BaseQuickAdapter createAdapter() {
        // The adapter starts with null data; rows appear only after onDataLoaded or
        // onActivityResult sets a list.
        return new SwipeMenuAdapter<Person.Whitelist>(R.layout.item_number, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, Person.Whitelist whitelist) {
                helper.setText(R.id.tv_name, whitelist.name);
                helper.setText(R.id.tv_num, whitelist.number);
            }


        };
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        // A child-view click on a row opens the delete confirmation, and the token is fetched only
        // after the user confirms.
        super.onItemChildClicked(adapter, view, position);
        //删除联系人
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.prompt))
                .setMessage(getString(R.string.angelNumberActivity_alert_hint))
                .setPositiveButton(getString(R.string.delete), (dialog, which) ->
                        NameCache.fetchPassword(person, this)
                                .subscribe(token -> deleteNumber(token, position), NameCache::handleError))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    public void loadPage(int page) {
        // The page number is ignored: every load fetches the whole person, and load-more is
        // switched off below.
        loadData(ApiServiceFactory.getInstance().getPerson(person.getId()));
    }

    @Override
    protected void initView() {
        super.initView();

        // Inflating with contentLayout as parent, without attaching, gives the view LinearLayout
        // params, which the cast on the next line relies on. The top margin is 5 pixels, and index
        // 1 places the view after contentLayout's first child.
        View view = LayoutInflater.from(this).inflate(R.layout.item_text, contentLayout, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(0, 5, 0, 0);

        contentLayout.addView(view, 1);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.add));
        rightButton.setOnClickListener((v) -> startActivityForResultWithData(0, AngelAddNumActivity.class, person));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //保存成功并且刷新
            person = getResultData(data, Person.class);
            // Both the field and the adapter switch to the returned person's list, so later
            // deletes change and upload that person.
            adapter.setNewData(whitelists = person.getAngelPhoneNumber().getWhitelist());

            setResultObject(Person.class, person);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        onRefresh();
    }

    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        //修改联系人
        startActivityForResultWithData(0, AngelAddNumActivity.class, person, position);
    }

    /**
     * 删除联系人 并保存
     */
    private void deleteNumber(String token, int position) {
        LoadingDialog dialog = LoadingDialog.showLoading(this);
        // The entry is removed before the request, so the uploaded person already lacks it, and
        // removed is kept so the change can be undone. Example: deleting position 2 of three
        // entries uploads two; if the call fails, the entry is put back at index 2.
        Person.Whitelist removed = whitelists.remove(position);

        ApiServiceFactory.getInstance()
                .updatePersonAndGroups(token, person.getId(), person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(() -> {
                    dialog.dismiss();
                    onRequestFinished();
                })
                .subscribe(p -> adapter.notifyDataSetChanged(), e -> {
                    whitelists.add(position, removed);
                    adapter.notifyDataSetChanged();
                    NameCache.handleError(e);
                });
    }

    @Override
    public <T> void onDataLoaded(T data) {
        super.onDataLoaded(data);
        this.person = ((Person) data).clone();
        DataManager.cachePerson(person);
        // A person with no number holder throws NullPointerException here, and the catch gives the
        // adapter an empty list instead.
        try {
            this.whitelists = person.getAngelPhoneNumber().getWhitelist();
        } catch (NullPointerException e) {
            this.whitelists = new ArrayList<>();
        }
        adapter.setNewData(whitelists);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public int getEmptyDrawableRes() {
        return R.drawable.no_tel;
    }
}
