/*
 * Shows the Wi-Fi connections stored inside a person, which comes from the intent and is reloaded
 * from the server on refresh. The activity keeps its own clone of the person as shared state, and
 * server results are also written to DataManager's cache. Deleting edits that clone's list and
 * saves the whole person. After the add screen returns OK, the person is read back from the cache
 * instead of being fetched again. Paging is off because the whole list arrives with one person.
 */
package com.elrono.activity.server;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.bean.Wifi;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.DataManager;
import com.elrono.util.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiConnectActivity extends BaseRecycleActivity {
    /**
     * Replaced by a clone of each server result and read by every load, save and navigation call.
     */
    private Person person;
    
    /**
     * Sends the whole person, including the list already edited by the caller, because connections
     * are saved only as part of the person.
     */
    private void reloadPerson() {
        LoadingDialog loading = LoadingDialog.showLoading(activity);
        addDisposable(ApiServiceFactory.getInstance().updatePerson(person.getId(), person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(() -> {
                    loading.dismiss();
                    onRequestFinished();
                })
                .subscribe(person1 -> {
                    // The activity keeps a clone, while the cache receives the server's object.
                    person = person1.clone();
                    DataManager.cachePerson(person1);
                    showWifiList(person1.getWifiConnections());
                }, e -> {
                    // A failed save reloads the person, so the removed entry comes back.
                    onLoadError(e);
                    onRefresh();
                }));
    }

    private void showWifiList(List<Wifi> wifis) {
        // A person without connections is shown as an empty list.
        if (wifis == null) {
            wifis = new ArrayList<>();
        }
        adapter.setNewData(wifis);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new SwipeMenuAdapter<Wifi>(R.layout.item_simple, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, Wifi wifi) {
                helper.setText(R.id.title, wifi.getSsid());
                helper.getView(R.id.desc).setVisibility(View.GONE);
                helper.getView(R.id.sc_enableLBS).setVisibility(View.GONE);
            }
        };
    }

    @Override
    public int getEmptyDrawableRes() {
        // Also sets the empty-state text as a side effect, each time the drawable is requested.
        emptyText.setText(getString(R.string.no_wifi));
        return R.drawable.wifi_no;
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Passes the clicked position along with the person. The toolbar add passes the
        // person only.
        startActivityForResultWithData(0,WifiAddActivity.class, person, position);
    }

    @Override
    public void loadPage(int page) {
        // The Wi-Fi list comes inside the person; onDataLoaded shows it.
        loadData(ApiServiceFactory.getInstance().getPerson(person.getId()));
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar.inflateMenu(R.menu.add);
        toolbar.setOnMenuItemClickListener(menuItem -> {
            startActivityForResultWithData(0,WifiAddActivity.class, person);
            // Returning false leaves the menu click unconsumed.
            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Reads the person back from the cache. If the lookup gives null, the list is shown
            // empty.
            person = DataManager.findCachedPerson(person);
            showWifiList(person != null ? person.getWifiConnections() : null);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        // Must run after person is set, because loadPage reads its id.
        onRefresh();
    }

    @Override
    public <T> void onDataLoaded(T argument) {
        super.onDataLoaded(argument);
        // Stores a clone here, while the cache gets the loaded object.
        person = ((Person) argument).clone();
        DataManager.cachePerson(person);
        showWifiList(person.getWifiConnections());
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }
    

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        switch (view.getId()) {
            case R.id.delete:
                List<Wifi> wifiConnections = person.getWifiConnections();
                if (wifiConnections != null) {
                    // The position is used as an index into the person's own list, which is the
                    // list showWifiList gave the adapter. A null list skips the removal, but the
                    // person is still saved.
                    wifiConnections.remove(position);
                }
                reloadPerson();
                break;
        }
    }
}
