// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter) and the app's.
// RecordListActivity: the saved records of the person it is opened for (the bridge's user), newest
// first, in the SDK's RecordItemAdapter (in the app's sources, so made by name); a tapped record
// opens its ReviewActivity.
package com.calnenex.osdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnenex.osdk.db.SnapEcgDataBase;
import com.calnenex.osdk.db.data.EcgRecord;
import com.calnenex.osdk.interfaces.SnapEcgSdk;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.lang.reflect.Constructor;
import java.util.List;

public class RecordListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        try {
            Constructor<?> c = Class.forName("com.calnenex.osdk.ui.fragment.RecordItemAdapter").getDeclaredConstructor(List.class);
            c.setAccessible(true);
            list.setAdapter((BaseQuickAdapter<?, ?>) c.newInstance(SnapEcgDataBase.getInstance().ecgRecordDao().getByUser(SnapEcgSdk.getQuadaNixBridge().getUserId())));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                EcgRecord r = (EcgRecord) adapter.getItem(position);
                startActivity(new Intent(RecordListActivity.this, ReviewActivity.class).putExtra("ecg_id", r.getRowId()));
            }
        });
        setContentView(list);
    }
}
