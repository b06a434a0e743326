/*
 * Profile hub for the signed-in user. onResume refills avatar, name and age from Person.me(), so
 * edits made on the info screen show on return, while initView fills the version label once. Taps
 * on the header or info row open the info screen, others open contacts or the manual, and a
 * CloseMode event finishes the screen.
 */
package com.elrono.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.EventTypes.CloseMode;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DataManager;
import com.elrono.util.DateUtils;
import com.elrono.util.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.setting)
    TextView setting;

    private void updateUserInfo() {
        Person person = Person.me();
        AvatarUtils.loadAvatar(person.getHeadImg(), image);
        name.setText(person.getName());
        // Age is computed from the stored birthday rather than kept as a field.
        age.setText(DateUtils.getAge(person.getBirthDay()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initView() {
        // A fixed label followed by the app's version name.
        setting.setText("版本号：" + NetworkUtils.getVersionName());
    }

    @OnClick({R.id.head, R.id.info, R.id.contact_book, R.id.ll_update, R.id.userManual})
    public void onClick(View view) {
        switch (view.getId()) {
            // Header and info row fall through to the same destination.
            case R.id.head:
            case R.id.info:
                startActivityWithData(UserInfoActivity.class);
                break;
            case R.id.contact_book:
                startActivityWithData(ContactActivity.class);
                break;

            case R.id.userManual:
                startActivityWithData(UserManualActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(CloseMode e) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initView picks up changes saved by screens opened from
        // this one.
        updateUserInfo();
    }

    @OnClick(R.id.logout)
    public void logout() {
        // The logout button only triggers `DataManager.logout()`.
        DataManager.logout();
    }
}
