package com.elrono.activity;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.update.AppVersionUtilsKtKt;

/**
 * The screen after login.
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
    protected void initData() {
        AppVersionUtilsKtKt.checkAppVersion(this);
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }
}
