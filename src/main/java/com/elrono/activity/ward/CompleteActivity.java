/*
 * Shows the completion screen with no navigation icon; both its right-hand Complete button and the
 * back key return to WardListActivity and close this screen.
 */
package com.elrono.activity.ward;

import android.view.View;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;

public class CompleteActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete;
    }

    @Override
    protected void initView() {
        super.initView();
        enabledFlag=false;
        setTitle(getString(R.string.completeActivity_title));
        toolbar.setNavigationIcon(null);
        rightButton.setText(R.string.complete);
        rightButton.setVisibility(View.VISIBLE);
        // Routes through onBackPressed so the button and the back key take the same path.
        rightButton.setOnClickListener(view -> {
            onBackPressed();
        });
    }


    @Override
    public void onBackPressed() {
        startActivityWithData(WardListActivity.class);
        finish();
    }

}
