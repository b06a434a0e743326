/*
 * Takes a deposit payment for a device, identified by its IMEI, then waits for the server to
 * confirm it. initData reads the amount and IMEI either from a JSON string when opened from an
 * order, or from a Person plus a separate amount. Tapping go sends a PayOrder, and after the order
 * request succeeds checkPayStatus polls the server every two seconds through the handler until the
 * deposit is reported paid. syncPersonAndFinish then sends the person to the server or simply
 * closes. The polling flag and the loading dialog field are shared across these steps.
 */
package com.elrono.activity.pay;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.PayOrder;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.pay.common.OrderType;
import com.elrono.pay.common.PayChannel;
import com.elrono.pay.common.PayPlatform;
import com.elrono.util.DataManager;
import com.elrono.util.RxUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class DepositActivity extends BaseActivity {


    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.pay_weixin_item)
    LinearLayout payWeixinItem;

    @BindView(R.id.tv_deposit)
    TextView tvDeposit;

    /**
     * The default matches the alipay row that initView marks as selected, so a user who never taps
     * a row pays through this channel.
     */
    private PayChannel payChannel = PayChannel.alipay;

    private Person person;
    private LoadingDialog progressDialog;
    /**
     * True while a check loop is running. It is set before the first checkPayStatus call and
     * cleared on any request error, so a second successful order request does not start a parallel
     * loop.
     */
    private boolean polling;
    private double depositAmount;
    private String imei;
    /**
     * Chooses which intent layout initData parses. When true, person stays null and
     * syncPersonAndFinish only closes the screen.
     */
    private boolean fromOrder;

    public DepositActivity() {

    }

    /**
     * Creates the ward on the server, returns the server's copy as the activity result,
     * evicts the cached current person and closes. Any earlier dialog is dismissed first so only
     * one is shown. The new one closes when the request ends or is unsubscribed.
     */
    private void syncPersonAndFinish() {
        dismissProgress();
        // Opened from an order (the unpaid-deposit dialog, the old deposit list) there is no
        // person to send.
        if (person == null) {
            finish();
            return;
        }
        progressDialog = LoadingDialog.showLoading(this);
        ApiServiceFactory.getInstance().createPersonAndGroups(person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(progressDialog::dismiss)
                .subscribe(newPerson -> {
                    setResultObject(Person.class, newPerson);
                    DataManager.removeCachedPerson(Person.me());
                    finish();
                }, e -> {
                    polling = false;
                    ErrorHandler.handle(e);
                });
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Scans every installed package for one fixed package name. initView hides the second payment
     * row when that package is absent, so its channel cannot be chosen.
     */
    private boolean hasWeixinInstalled() {
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (TextUtils.equals(p.packageName, "com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs one round of the polling loop. The server is asked by IMEI whether the deposit is paid
     * and the boolean under "paidDeposit" is read. A false answer posts message 0 (PAY_STATUS) two
     * seconds later, and the handler then calls this method again. A true answer ends the loop by
     * syncing and finishing, while an error ends it by clearing polling.
     */
    private void checkPayStatus() {
        addDisposable(ApiServiceFactory.getInstance().checkUserPaidDeposit(imei)
                .compose(RxUtils.ioMainTransformer())
                .doOnNext(result -> Log.w(className, "checkPay: aa" + result.toString()))
                .map(result -> result.get("paidDeposit").getAsBoolean())
                .doOnNext(paidDeposit -> Log.w(className, "checkPay: bbb " + paidDeposit))
                .subscribe(paidDeposit -> {
                    if (paidDeposit)
                        syncPersonAndFinish();
                    else
                        handler.sendEmptyMessageDelayed(0, 2000);
                }, e -> {
                    polling = false;
                    ErrorHandler.handle(e);
                }));
    }

    private static final int PAY_STATUS = 0;
    /**
     * Each delayed PAY_STATUS message re-enters checkPayStatus, which links the rounds of the
     * loop. Other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAY_STATUS:
                    checkPayStatus();
                    break;
            }
        }
    };


    private static final String successStatus = "success";
    private static final String failStatus = "fail";
    private String payStatus = failStatus;
    private static final String cancelStatus = "cancel";
    private static final String invalidStatus = "invalid";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initView() {
        super.initView();
        payWeixinItem.setVisibility(hasWeixinInstalled() ? View.VISIBLE : View.GONE);
        ivAlipay.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending check, so the loop does not call the server after the activity is
        // gone.
        handler.removeMessages(PAY_STATUS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is closed on pause for this channel and on stop for the other one. Polling
        // itself is left running in both cases.
        if (payChannel == PayChannel.alipay) {
            dismissProgress();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (payChannel == PayChannel.wx) {
            dismissProgress();
        }
    }

    @OnClick({R.id.pay_alipay_item, R.id.pay_weixin_item, R.id.go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_alipay_item:
                payChannel = PayChannel.alipay;
                ivAlipay.setSelected(true);
                ivWx.setSelected(false);
                break;
            case R.id.pay_weixin_item:
                payChannel = PayChannel.wx;
                ivAlipay.setSelected(false);
                ivWx.setSelected(true);
                break;
            case R.id.go:

                // Made non-cancelable so the user cannot close it while the order request is in
                // flight. It is dismissed on both success and error.
                progressDialog = LoadingDialog.showLoadingWithMessage(activity, getString(R.string.payDepositActivity_getting_order));
                progressDialog.setCancelable(false);

                PayOrder order = new PayOrder();
                order.setSubject(getString(R.string.payDepositActivity_deposit_prepaid));
                order.setBody("body");
                order.setPlatform(PayPlatform.android.name());
                order.setChannel(payChannel.name());
                order.setOrdertype(OrderType.deposit.name());
                // The amount goes out in cents, truncated by the cast: a deposit of 99.5 becomes
                // 9950.
                order.setAmount((int) (depositAmount * 100));
                order.setNumberofxx(0);
                order.setUserid(Person.me().getOwner());
                order.setImei(imei);
                // The order goes out, then the deposit state is polled until it is paid.
                addDisposable(ApiServiceFactory.getInstance().payOrderPxxRx(order)
                        .compose(RxUtils.ioMainTransformer())
                        .subscribe(charge -> {
                            dismissProgress();
                            if (!polling) {
                                polling = true;
                                checkPayStatus();
                            }
                        }, e -> {
                            dismissProgress();
                            ErrorHandler.handle(e);
                        }));
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The intent value at position 2 picks the layout. The JSON form carries "imei" and
        // "deposit" keys, read with opt methods, so missing keys give an empty string and NaN.
        fromOrder = getIntentData(Boolean.class, 2);
        if (fromOrder) {
            String data = getIntentData(String.class);
            try {
                JSONObject jsonObject = new JSONObject(data);
                imei = jsonObject.optString("imei");
                depositAmount = jsonObject.optDouble("deposit");
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
        } else {
            person = getIntentData(Person.class);
            depositAmount = getIntentData(Double.class, 1);
            imei = person.getDevice().getImei();
        }
        // Formats the amount with two decimals after a fixed prefix character, so 99.5 shows as
        // 99.50.
        tvDeposit.setText(String.format("\uffe5%.2f", depositAmount));
    }

}
