/*
 * Shows a help manual as an expandable list of title rows and HTML content rows. On start,
 * loadSubItems runs with a freshly created Manual as parent and position -1, which fills the list
 * with the top level. Tapping a collapsed title calls loadSubItems again for that entry: each
 * child is typed as a title or content row and given a level one deeper than its parent. The
 * result then either expands the tapped row or opens a separate content screen. A loading dialog
 * is shown when each request starts and is dismissed when that request is unsubscribed.
 */
package com.elrono.activity.user;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.adapter.MultiItemQuickAdapter;
import com.elrono.bean.Manual;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserManualActivity extends BaseActivity {
    /**
     * Row view types; a fetched entry gets TYPE_CONTENT when its title is empty and TYPE_TITLE
     * otherwise (see loadSubItems).
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private List<Manual> manuals;
    /**
     * Holds only the most recent request; each loadSubItems call overwrites it.
     */
    Subscription subscription;
    MultiItemQuickAdapter<Manual> adapter;
    /**
     * Shared by all loads; the unsubscribe callback reads this field when it runs, not the dialog
     * that existed when its own request started.
     */
    private LoadingDialog loadingDialog;

    /**
     * Binds each row according to the view type registered in initView: titles get text, an arrow
     * that reflects the expanded state, and a tap handler; content rows render HTML.
     */
    private MultiItemQuickAdapter<Manual> createAdapter() {
        return new MultiItemQuickAdapter<Manual>(null) {
            @Override
            protected void convert(BaseViewHolder holder, Manual item) {
                switch (holder.getItemViewType()) {
                    case TYPE_TITLE:
                        holder.setText(R.id.userManual, item.getTitle())
                                .setImageResource(R.id.arrow, item.isExpanded() ? R.drawable.arrow_b : R.drawable.arrow_r);
                        //展开&关闭
                        holder.convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at click time because expanding or
                                // collapsing rows above this one shifts it after binding.
                                int pos = holder.getAdapterPosition();
                                // Children are fetched from the server again on every expand;
                                // collapsing only folds the rows already in the adapter.
                                if (item.isExpanded()) {
                                    collapse(pos);
                                } else {
                                    loadSubItems(item, pos);
                                }
                            }
                        });
                        break;

                    case TYPE_CONTENT:
                        WebView webView = holder.getView(R.id.webview);
                        webView.getSettings().setDefaultTextEncodingName("UTF -8");
                        // Renders the entry's content string as HTML with no base URL, so relative
                        // links inside it have nothing to resolve against.
                        webView.loadDataWithBaseURL(null, item.getContent(), "text/html", "UTF-8", null);
                        break;
                }
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        // Each view type must be registered with its layout before data is set; otherwise the
        // adapter has no layout for that type.
        adapter.addItemType(TYPE_TITLE, R.layout.item_manual_title);
        adapter.addItemType(TYPE_CONTENT,R.layout.item_manual_content);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The new Manual's id is sent as the parent id for the root query; position -1 tells the
        // result handler to replace the whole list instead of expanding a row.
        Manual parent = new Manual();
        loadSubItems(parent, -1);
    }

    private void loadSubItems(Manual parent, int position) {
        loadingDialog = LoadingDialog.showLoading(this);
        subscription = ApiServiceFactory.getInstance().searchManuals(parent.getId())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<List<Manual>>() {
                    @Override
                    public void call(List<Manual> manuals) {
                        // Runs on the io thread before the switch to the main thread. It attaches
                        // the children to the parent so adapter.expand can find them, and sets
                        // each child's type and level; a child of a level-2 entry becomes level 3.
                        parent.setSubItems(manuals);
                        for (Manual manual : manuals) {
                            manual.setItemType(TextUtils.isEmpty(manual.getTitle()) ? TYPE_CONTENT : TYPE_TITLE);
                            manual.setLevel(parent.getLevel() + 1);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(new Action1<List<Manual>>() {
                               @Override
                               public void call(List<Manual> data) {//处理数据
                                   // A root load replaces the adapter data outright.
                                   if (position == -1) {
                                       adapter.setNewData(data);
                                   } else if (data.get(0).getItemType()==TYPE_CONTENT){
                                       startActivityWithData(ManualContentActivity.class,data.get(0).getContent());
                                   } else {
                                       // Inserts the sub items attached in doOnNext below the
                                       // tapped title.
                                       adapter.expand(position);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                // Failures are only logged; no message is shown to the user.
                                Log.e(className, "call: ", e);
                            }
                        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manual;
    }
}
