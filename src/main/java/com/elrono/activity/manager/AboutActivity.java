/*
 * Shows an about screen with a version label and three tappable items. Each item opens a fixed web
 * address in whatever app handles an ACTION_VIEW intent.
 */
package com.elrono.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        // The label shows a fixed string literal, not a value read from the installed package.
        tvVersion.setText("v2.1.3");
    }


    @OnClick({R.id.tv_tb, R.id.tv_wd, R.id.ll_xx})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The switch picks the address from the id of the tapped view. Each of the three ids in
        // the annotation has a case, so the intent always carries data when it is started.
        switch (view.getId()) {
            case R.id.tv_tb:
                intent.setData(Uri.parse("https://shop.example/index.htm"));
                break;
            case R.id.tv_wd:
                intent.setData(Uri.parse("https://store.example/item.html?itemID=1000000000"));
                break;
            case R.id.ll_xx:
                intent.setData(Uri.parse("https://www.company.example"));
                break;
        }
        // If no installed app can handle the https Uri, startActivity throws
        // ActivityNotFoundException.
        startActivity(intent);
    }

    @OnClick(R.id.ll_version)
    public void onViewClicked() {
    }
}
