/*
 * Entry screen for adding a ward, with three choices: skip, scan a code or type an IMEI. A scan
 * returns through onActivityResult with request code 0. A non-empty "RESULT" extra is then looked
 * up with searchDeviceByQrCodeRx. If the device already has a person, a toast says so. Otherwise
 * WardAddActivity opens with the device id and IMEI. An AddStatus event closes this screen once
 * adding is done.
 */
package com.elrono.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.EventTypes;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.ward.InputImeiActivity;
import com.elrono.activity.ward.WardAddActivity;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import example.com.zxingdemo.MipcaActivityCapture;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        enabledFlag = false;

        tvTitle.setText(getString(R.string.add_pupillus));
        // Clears the next label so only the title text shows.
        tvNext.setText("");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the scanner's request code 0 with RESULT_OK is handled.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String imei = null;
            if (intent != null) {
                imei = intent.getStringExtra("RESULT");
            }
            // A null or empty scan result, for example a cancelled scan, is ignored without a
            // message.
            if (imei != null && !imei.isEmpty()) {
                handleScannedImei(imei);
            }
        }
    }

    private void handleScannedImei(String imei) {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
        ApiServiceFactory.getInstance().searchDeviceByQrCodeRx(imei).compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(device -> {
                    // A device counts as bound when its person value is non-null and non-empty.
                    if (device.getPerson() != null && !device.getPerson().isEmpty()) {
                        ToastUtils.show(R.string.scanActivity_toast_device_bound);
                    } else {
                        Intent intent = new Intent(this, WardAddActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes the id and IMEI inside a nested Bundle under the "bundle" extra,
                        // not as top-level extras.
                        bundle.putString("id", device.getId());
                        bundle.putString("imei", device.getImei());
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }, ErrorHandler::handle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(EventTypes.AddStatus event) {
        // Closes the guide when the add flow reports completion.
        finish();
    }

    @OnClick({R.id.tv_skip, R.id.tv_scan, R.id.tv_input})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                finish();
                break;
            case R.id.tv_scan:
                startActivityForResult(new Intent(this, MipcaActivityCapture.class), 0);
                break;
            case R.id.tv_input:
                // Manual entry is started without a result, so no reply returns through
                // onActivityResult.
                startActivityWithData(InputImeiActivity.class);
                break;
        }
    }
}
