/*
 * Offers three ways to set up groups for the person passed in the intent. create1 asks the server
 * to create default groups, create2 opens GroupCreateByChooseActivity, and create3 goes straight
 * to ContactActivity. close finishes the screen. Every option passes the person read in initView.
 */
package com.elrono.activity.manager;

import android.view.View;

import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.user.ContactActivity;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;

/**
 * 快速创建
 */
public class QuickGroupActivity extends BaseActivity {
    private Person person;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_group;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        person = getIntentData(Person.class);
    }

    @OnClick({R.id.close, R.id.create1, R.id.create2, R.id.create3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create1:
                createQuickGroup();
                break;
            case R.id.create2:
                openChooseGroup();
                break;
            case R.id.create3:
                startActivityWithData(ContactActivity.class, person);
                break;
            case R.id.close:
                finish();
                break;
        }
    }


    private void openChooseGroup() {
        startActivityWithData(GroupCreateByChooseActivity.class, person);
    }

    /**
     * Shows a loading dialog that is dismissed when the subscription ends.
     */
    private void createQuickGroup() {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        ApiServiceFactory.getInstance().createDefaultGroups(person.getId()).compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(ignore -> {
                    // On success this screen finishes and contacts open; finishing first does not
                    // stop the new activity from starting. On error ErrorHandler reports it and
                    // this screen stays.
                    finish();
                    startActivityWithData(ContactActivity.class, person);
                }, ErrorHandler::handle);
    }
}
