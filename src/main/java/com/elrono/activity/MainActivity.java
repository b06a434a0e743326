/*
 * Builds the tab screen. initView hands the navigation view the support fragment manager and one
 * fresh fragment per tab; initData checks the app version, then asks the server for the logged-in
 * person to decide on the guide. The static active flag is shared with DataManager and reset in
 * onDestroy.
 */
package com.elrono.activity;

import com.quadanix.mobileapp.R;
import androidx.fragment.app.Fragment;

import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.manager.GuideActivity;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;
import com.elrono.fragment.ServiceFragment;
import com.elrono.fragment.SessionListFragment;
import com.elrono.fragment.UserCenterFragment;
import com.elrono.widget.NavigationScrollView;
import com.quadanix.health.chart.ui.fragment.HealthFragment;
import com.elrono.update.AppVersionUtilsKt;

import java.util.ArrayList;

/**
 * The screen after login: the Service, Chat, Me and Health tabs in the bottom tab bar.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set by DataManager before it starts this screen, so that a second login callback does not
     * start another; cleared when the screen goes away.
     */
    public static boolean active;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        NavigationScrollView navigation = findViewById(R.id.navigation);
        navigation.setFragmentmanger(getSupportFragmentManager());
        // A new fragment of each kind is made whenever initView runs.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ServiceFragment());
        fragments.add(new SessionListFragment());
        fragments.add(new UserCenterFragment());
        fragments.add(new HealthFragment());
        navigation.setFragments(fragments);
    }

    @Override
    protected void initData() {
        AppVersionUtilsKt.checkAppVersion(this);
        // A user with no wards gets the add-ward guide over this screen.
        addDisposable(ApiServiceFactory.getInstance().getPerson(Person.me().getId())
                .compose(RxUtils.ioMainTransformer())
                .subscribe(me -> {
                    // The fresh reply is checked, not the stored Person.me(), so wards added
                    // elsewhere are seen; null and an empty list both mean none.
                    if (me.getUnGuardians() == null || me.getUnGuardians().isEmpty())
                        startActivityWithData(GuideActivity.class);
                }, ErrorHandler::handle));
    }

    @Override
    protected void onDestroy() {
        // Reset before super.onDestroy so a later login may start the screen again.
        active = false;
        super.onDestroy();
    }
}
