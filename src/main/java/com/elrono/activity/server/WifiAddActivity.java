/*
 * Adds or edits one Wi-Fi entry in a person's Wi-Fi list and saves it by sending the whole person
 * to updatePerson. A null index from the intent means add: a new empty entry is appended at once.
 * Otherwise the entry at that index is edited. Dialogs write the SSID and password straight into
 * the entry. The toolbar save button checks both values and, after the server accepts the person,
 * caches it, sets RESULT_OK and finishes.
 */
package com.elrono.activity.server;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.bean.Wifi;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.DataManager;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiAddActivity extends BaseActivity {
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    private Wifi wifi;
    /**
     * Null selects adding a new entry; otherwise this is the position of the entry being edited.
     */
    private Integer wifiIndex;
    private Person person;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_add;
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        wifiIndex = getIntentData(Integer.class, 1);
        List<Wifi> wifis = person.getWifiConnections();
        // A missing list is created and attached to the person, so the new or edited entry is part
        // of what gets sent.
        if(wifis == null){
            wifis=new ArrayList<>();
            person.setWifiConnections(wifis);
        }
        if (wifiIndex == null) {
            wifi = new Wifi();
            // The entry joins the list before it is filled in or saved, so the person object
            // already contains it while it is being edited.
            wifis.add(wifi);
        } else {
            // The index must be within the list's bounds; the real password is never shown, only a
            // mask.
            wifi = wifis.get(wifiIndex);
            tvWifi.setText(wifi.getSsid());
            tvPassword.setText("******");
        }
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.save);
        rightButton.setOnClickListener(v -> saveWifi());
    }

    @OnClick({R.id.ll_wifi, R.id.ll_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wifi:
                AlertDialogs.createEmojiInputDialog(this, s -> {
                    wifi.setSsid(s);
                    tvWifi.setText(s);
                }).setTitleAndText(getString(R.string.wifiAddActivity_toast_wifi_name), wifi.getSsid()).show();
                break;
            case R.id.ll_password:
                AlertDialogs.createEmojiInputDialog(this, s -> {
                    wifi.setPassword(s);
                    tvPassword.setText("******");
                }).setTitleAndText(getString(R.string.wifiAddActivity_toast_wifi_pw), null).setPasswordInputType().show();
                break;
        }
    }

    private void saveWifi() {
        if (TextUtils.isEmpty(wifi.getSsid())) {
            ToastUtils.show(R.string.wifiAddActivity_toast_wifi_name);
            return;
        }
        String password = wifi.getPassword();
        // Only a null password is rejected; an empty string set through the dialog passes and is
        // saved.
        if (password == null) {
            ToastUtils.show(R.string.wifiAddActivity_toast_wifi_pw);
            return;
        }

        LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        // The whole person, including the changed Wi-Fi list, is sent; the local cache is updated
        // only on success.
        addDisposable(ApiServiceFactory.getInstance().updatePerson(person.getId(), person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(p -> {
                    DataManager.cachePerson(person);
                    setResult(RESULT_OK);
                    finish();
                }, ErrorHandler::handle));

    }
}
