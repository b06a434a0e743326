/*
 * Lists the server's countries in a RecyclerView and returns the tapped one's dial code. The
 * adapter starts with no data, getCountryCodes fills it through setNewData, and a tap sets
 * RESULT_OK with the code and finishes.
 */
package com.elrono.activity.login;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Attribution;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;

/**
 * Picks the dial code of a country from the server's list; the code goes back under
 * "Attributionnum".
 */
public class AttributionActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attribution;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        BaseQuickAdapter<Attribution, ZViewHolder> adapter = new ZQuickAdapter<Attribution>(R.layout.item_attribution, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, Attribution item) {
                // Each row shows the country name in tv_name and its dial code in tv_num.
                helper.setText(R.id.tv_name, item.name);
                helper.setText(R.id.tv_num, item.code);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter parameter is the clicked one; its data is the list setNewData put
                // in, so position indexes that list.
                Intent data = new Intent();
                data.putExtra("Attributionnum", ((Attribution) adapter.getData().get(position)).code);
                // Leaving by back sets no result, so the caller then gets RESULT_CANCELED with no
                // extra.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Until the reply comes, and after an error, the list stays empty.
        addDisposable(ApiServiceFactory.getInstance().getCountryCodes()
                .compose(RxUtils.ioMainTransformer())
                .subscribe(adapter::setNewData, ErrorHandler::handle));
    }
}
