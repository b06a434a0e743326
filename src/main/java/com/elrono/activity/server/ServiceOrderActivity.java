/*
 * Shows one service order and lets the current user advance its status. The order id comes from
 * the intent. The order is loaded with a loading dialog, and showOrder then starts separate
 * requests for the person's and provider's names. At the same time a Baidu LocationClient is
 * started to obtain one address. The status button's label decides whether "start" or "end" is
 * sent to processServiceOrder together with that address. After the server accepts the change, the
 * button's label is shown as a toast and the screen finishes.
 */
package com.elrono.activity.server;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadanix.mobileapp.R;
import com.elrono.MyApp;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.bean.Serviceorder;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.DateUtils;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

//服务点订单Activity
public class ServiceOrderActivity extends BaseActivity {

    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_provider)
    TextView tvProvider;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_status)
    Button btnStatus;

    /**
     * The status title shown while an order is still in the created state; the button label is
     * compared against it to choose the action.
     */
    private final String startStatusTitle = Serviceorder.ServiceorderStatus.created.title;
    /**
     * Action values sent to processServiceOrder.
     */
    private final String endValue = "end";
    private final String startValue = "start";
    private LoadingDialog loadingDialog;
    private String orderId;

    /**
     * Remains null until the first location callback arrives, and is sent as-is even when null.
     */
    private String address;
    private LocationClient locationClient;

    @Override
    protected void initView() {
        super.initView();
        orderId = getIntentData(String.class);
        // The dialog is created once and reused for the initial load and for each status update.
        loadingDialog = LoadingDialog.createLoading(activity);
        loadingDialog.show();
        addDisposable(ApiServiceFactory.getInstance().getServiceOrder(orderId)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(this::showOrder, ErrorHandler::handle));

        locationClient = new LocationClient(MyApp.getInstance());//声明LocationClient类
        locationClient.registerLocationListener(this::onReceiveLocation);//注册监听函数

        LocationClientOption option = new LocationClientOption();
        // Address lookup must be requested, or getAddrStr has nothing to return.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }


    /**
     * Only the detailed address string is kept; the other fields are read but not used. The client
     * is stopped after the first callback, so at most one fix is taken for each start.
     */
    private void onReceiveLocation(BDLocation bdLocation) {
        String addr = bdLocation.getAddrStr();//获取详细地址信息
        String country = bdLocation.getCountry();//获取国家
        String province = bdLocation.getProvince();//获取省份
        String city = bdLocation.getCity();//获取城市
        String district = bdLocation.getDistrict();//获取区县
        String street = bdLocation.getStreet();//获取街道信息
        this.address = addr;
        Log.w(className, "onReceiveLocation: " + address);
        locationClient.stop();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_order;
    }

    @OnClick(R.id.btn_status)
    public void onViewClicked(View view) {
        // Example: when the button shows the created-state title, "start" is sent; any other label
        // sends "end".
        updateStatus(TextUtils.equals(btnStatus.getText(), startStatusTitle) ? startValue : endValue);
    }


    //加载服务点名称
    private void loadProvider(String providerId) {
        addDisposable(ApiServiceFactory.getInstance().getServiceProvider(providerId)
                .compose(RxUtils.ioMainTransformer())
                .subscribe(serviceProviderDetail -> tvProvider.setText(serviceProviderDetail.getName()),
                        ErrorHandler::handle));
    }

    //加载用户名称
    private void loadPerson(String personId) {
        addDisposable(ApiServiceFactory.getInstance().getPerson(personId)
                .compose(RxUtils.ioMainTransformer())
                .subscribe(person -> {
                    tvUser.setText(person.getName());
                }, ErrorHandler::handle));
    }

    //更新服务订单状态
    private void updateStatus(String s) {
        loadingDialog.show();
        // The request sends the action, the last known address, the current user's id and this
        // order's id.
        addDisposable(ApiServiceFactory.getInstance().processServiceOrder(s, address, Person.me().getId(), orderId)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(resultBody -> {
                    // The toast shows the button's label from before the change.
                    ToastUtils.show(btnStatus.getText());
                    finish();
                }, ErrorHandler::handle));
    }

    //展示订单详情
    @SuppressLint("SetTextI18n")
    private void showOrder(Serviceorder serviceorder) {
        // Only ids come with the order; the names are loaded separately and fill in whenever each
        // request finishes.
        loadPerson(serviceorder.getPerson());
        loadProvider(serviceorder.getProvider());
        tvContent.setText(serviceorder.getContent());
        // Shown as "yyyy-MM-dd HH:mm~HH:mm": the end time shows only its clock time.
        tvTime.setText(DateUtils.formatDate(serviceorder.getStartTime(), "yyyy-MM-dd HH:mm") + "~" +
                DateUtils.formatDate(serviceorder.getEndTime(), "HH:mm"));
        btnStatus.setText(serviceorder.getStatus().title);
        // A processed order keeps its label but disables the button, so no further action can be
        // sent.
        btnStatus.setEnabled(serviceorder.getStatus() != Serviceorder.ServiceorderStatus.processed);
    }
}
