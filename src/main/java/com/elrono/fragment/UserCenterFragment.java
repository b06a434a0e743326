/*
 * Shows the user's profile screen. initViews fills the avatar, name and age views from the locally
 * held Person, then loadUserInfo fetches the current user from the server. showUserInfo stores the
 * deposit in a static field and shows the balance and pay row. Data is reloaded whenever the page
 * becomes visible and when local broadcasts report a successful recharge or a saved profile. The
 * receiver for these broadcasts is registered in onViewCreated and unregistered in onDestroyView.
 * onClick routes each bound view to a screen, to logout or to the health module.
 */
package com.elrono.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.quadanix.health.measure.core.service.HealthNavigation;
import com.quadanix.health.measure.core.service.HealthServiceManager;
import com.quadanix.mobileapp.R;
import com.elrono.activity.deposit.MyDepositActivity;
import com.elrono.activity.manager.AboutActivity;
import com.elrono.activity.pay.RechargeActivity;
import com.elrono.activity.user.ContactActivity;
import com.elrono.activity.user.UserInfoActivity;
import com.elrono.activity.user.UserManualActivity;
import com.elrono.activity.ward.WardListActivity;
import com.elrono.bean.Person;
import com.elrono.bean.User;
import com.elrono.fragment.base.BaseFragment;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DataManager;
import com.elrono.util.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.converter.gson.GsonConverterFactory;

public class UserCenterFragment extends BaseFragment {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.quadanix)
    TextView quadanix;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_pay)
    View llPay;
    /**
     * Static, so other classes can read it without a reference to this fragment; it stays 0.0
     * until the first successful load sets it.
     */
    public static double deposit;
    /**
     * Holds the view's context only between onViewCreated and onDestroyView, so the receiver is
     * unregistered through the same context it was registered with.
     */
    private Context context;

    private BroadcastReceiver userActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //这里是充值成功后，再次刷新数据
            if (TextUtils.equals(action, "com.quadanix.mobileapp.action.Recharge.successful")) {
                loadUserInfo();
            } else if (TextUtils.equals(action, "com.quadanix.mobileapp.action.person.save")) {
                updateUserInfo();
            }
        }
    };

    private void updateUserInfo() {
        Person me = Person.me();
        AvatarUtils.loadAvatar(me.getHeadImg(), image);
        name.setText(me.getName());
        age.setText(DateUtils.getAge(me.getBirthDay()));
        age.setText(me.getMobile());
        loadUserInfo();
    }

    @OnClick({
            R.id.contact_book, R.id.head, R.id.ll_update, R.id.tv_deposit,
            R.id.ll_quadanix, R.id.pupillus, R.id.logout, R.id.userManual,
            R.id.tv_health
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head:
                startActivityWithData(UserInfoActivity.class);
                break;
            case R.id.logout:
                DataManager.logout();
                break;
            case R.id.tv_deposit:
                startActivityWithData(MyDepositActivity.class);
                break;
            case R.id.ll_update:
                startActivityWithData(AboutActivity.class);
                break;
            case R.id.pupillus:
                startActivityWithData(WardListActivity.class);
                break;
            case R.id.ll_quadanix:
                // This class does not override onActivityResult; after a recharge, the refresh
                // comes through the broadcast receiver instead.
                startActivityWithDataForResult(REQUEST_CODE_RECHARGE, RechargeActivity.class);
                break;
            case R.id.userManual:
                startActivityWithData(UserManualActivity.class);
                break;
            case R.id.contact_book:
                startActivityWithData(ContactActivity.class);
                break;
            case R.id.tv_health:
                HealthNavigation navigation = HealthServiceManager.getNavigation();
                // Null when no health navigation is available from HealthServiceManager; in that
                // case the tap does nothing.
                if (navigation != null) {
                    navigation.navigate(view.getContext());
                }
                break;
        }
    }

    private static final int REQUEST_CODE_RECHARGE = 111;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; clearing context afterwards stops the
        // fragment from holding the destroyed view's context.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(userActionReceiver);
        context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quadanix.mobileapp.action.Recharge.successful");
        intentFilter.addAction("com.quadanix.mobileapp.action.person.save");
        LocalBroadcastManager.getInstance(context).registerReceiver(userActionReceiver, intentFilter);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible to the user, not only once.
        if (isVisibleToUser) {
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        // Builds a service with a Gson converter and delivers the user on the main thread, because
        // showUserInfo touches views.
        ApiServiceFactory
                .createService(GsonConverterFactory.create())
                .getCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(user -> {
                    showUserInfo(user);
                }, Throwable::printStackTrace);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initViews(@NonNull View view) {
        super.initViews(view);
        title.setText(R.string.userCenterFragment_title);
        toolbar.setNavigationIcon(null);
        updateUserInfo();
    }


    private void showUserInfo(User info) {
        deposit = info.getDeposit();
        // The pay row is shown only once user data has arrived.
        llPay.setVisibility(View.VISIBLE);
        // Displays the server's getUserxx value as plain text.
        quadanix.setText(String.valueOf(info.getUserxx()));
    }
}
