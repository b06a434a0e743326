/*
 * Takes a device IMEI typed by the user and looks the device up on the server. If no person is
 * bound to it yet, it opens WardAddActivity with the device id and IMEI in a "bundle" extra. Skip
 * closes the screen, and so does any AddStatus event, which arrives on the main thread.
 */
package com.elrono.activity.ward;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.EventTypes;
import com.elrono.activity.base.BaseActivity;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputImeiActivity extends BaseActivity {


    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_imei)
    EditText etImei;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_imei;
    }

    @Override
    protected void initView() {
        super.initView();
        enabledFlag = false;
        tvSkip.setText(R.string.inputImeiActivity_back);
        tvTitle.setText(R.string.inputImeiActivity_input_imei);
    }


    @OnClick({R.id.tv_skip, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                finish();
                break;
            case R.id.tv_next:
                String imei = etImei.getText().toString();
                if (TextUtils.isEmpty(imei)) {
                    ToastUtils.show(R.string.inputImeiActivity_toast_input_imei);
                    break;
                }
                // The server lookup expects the "DEVICE:" prefix, so typing 12345 sends
                // DEVICE:12345; WardAddActivity adds the same prefix to IMEIs typed there.
                String id = "DEVICE:" + imei;
                queryDeviceByImei(id);
                break;
        }
    }

    /**
     * The loading dialog is dismissed on unsubscribe, which follows both success and error; errors
     * go to ErrorHandler.handle.
     */
    private void queryDeviceByImei(String id) {
        LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        ApiServiceFactory.getInstance().searchDeviceByQrCodeRx(id)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(device -> {
                    // A device whose person value is present and non-empty is already bound, so
                    // only a toast is shown and the screen stays open.
                    if (device.getPerson() != null && !device.getPerson().isEmpty()) {
                        ToastUtils.show(R.string.inputImeiActivity_toast_device_bind);
                    } else {
                        // The "bundle", "id" and "imei" keys match WardAddActivity's EXTRA_
                        // constants; a present bundle is what switches that screen into guardian
                        // mode.
                        Intent intent = new Intent(activity, WardAddActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("id", device.getId());
                        bd.putString("imei", device.getImei());
                        intent.putExtra("bundle",bd);
                        startActivity(intent);
                    }
                }, ErrorHandler::handle);
    }

    /**
     * The layout supplies its own title and skip views instead of the base toolbar.
     */
    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(EventTypes.AddStatus addStatus) {
        finish();
    }
}
