/*
 * Base for list screens built on a SwipeRefreshLayout and a BaseQuickAdapter. Pull-to-refresh
 * resets page to 0, load-more increments it, and both call the subclass's loadPage. The subclass
 * passes its request to loadData, loadList or loadListSingle, which route lists to setListData,
 * errors to onLoadError and the end of the stream to onRequestFinished. The status field records
 * whether the current request is a first load or a page append, and setStatus reads that previous
 * value to choose between filling the empty view and marking the load-more footer as failed.
 */
package com.elrono.activity.base;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.quadanix.mobileapp.R;
import com.elrono.network.ErrorHandler;
import com.elrono.util.NetworkUtils;
import com.elrono.util.RxUtils;
import com.elrono.widget.DividerDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseRecycleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * These values are compared by order: states below STATE_LOAD_MORE attach the empty view in
     * setStatus, and onRequestFinished falls back to STATE_EMPTY only when status is above
     * STATE_LOAD_MORE_ENABLED_FLAG.
     */
    public static final int STATE_NETWORK_ERROR = 0;
    public static final int STATE_LOAD_MORE_ENABLED_FLAG = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOAD_MORE = 3;
    public static final int STATE_LOADING = 4;

    /**
     * Starts as STATE_EMPTY; onRefresh sets STATE_LOADING, onLoadMoreRequested sets
     * STATE_LOAD_MORE, and onLoadError sets one of the two error states.
     */
    public int status = STATE_EMPTY;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerview;

    protected BaseQuickAdapter adapter;
    protected View emptyView;
    protected RecyclerView.ItemDecoration itemDecoration;
    @BindView(R.id.srefresh)
    protected SwipeRefreshLayout swipeRefresh;

    protected TextView emptyText;
    protected ImageView emptyImage;
    protected int page = 0;

    /**
     * Load-more is disabled during a refresh so scrolling cannot request page 1 at the same time;
     * setListData enables it again once a non-empty first page arrives.
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        setStatus(STATE_LOADING);
        page = 0;
        adapter.setEnableLoadMore(false);
        loadPage(page);
    }

    public abstract void loadPage(int page);

    /**
     * Single pair of timestamps shared by all loads; the start is set when a load begins and the
     * end in stopRefreshWithDelay.
     */
    private long requestStartTime, requestEndTime;

    /**
     * After STATE_LOADING, a failure shows a message and an image in the empty view; after any
     * other status it marks the adapter's load-more as failed. Example: losing the network during
     * page 2 leaves status at STATE_LOAD_MORE, so STATE_NETWORK_ERROR calls loadMoreFail and the
     * empty text stays blank.
     */
    public void setStatus(int newStatus) {
        Log.w(className, "setStatus: " + newStatus);
        emptyText.setText("");
        switch (newStatus) {
            case STATE_LOAD_MORE_ENABLED_FLAG:
                if (status == STATE_LOADING) {
                    emptyText.setText(R.string.error_view_load_error_click_to_refresh);
                    emptyImage.setImageResource(R.drawable.pagefailed_bg);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            case STATE_EMPTY:
                emptyImage.setImageResource(getEmptyDrawableRes());
                break;
            case STATE_NETWORK_ERROR:
                if (status == STATE_LOADING) {
                    emptyText.setText(R.string.error_view_network_error_click_to_refresh);
                    emptyImage.setImageResource(R.drawable.page_icon_network);
                } else {
                    adapter.loadMoreFail();
                }
                break;
        }

        if (newStatus < STATE_LOAD_MORE) {
            adapter.setEmptyView(emptyView);
        }
        status = newStatus;
    }

    // Keeps the refresh indicator visible for at least 700 ms after the request started
    public void stopRefreshWithDelay() {
        // Example: a 300 ms request maps to true, passes the filter and is delayed 400 ms before
        // the indicator is hidden; a 900 ms request maps to false, hides the indicator at once
        // inside the filter and is dropped.
        requestEndTime = System.currentTimeMillis();
        long interval = requestEndTime - requestStartTime;
        Observable.just(interval)
                .observeOn(AndroidSchedulers.mainThread())
                .map(t -> t < 700)
                .filter(s -> {
                    if (!s) {
                        swipeRefresh.setRefreshing(false);
                    }
                    return s;
                })
                .delay(700 - interval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> swipeRefresh.setRefreshing(false), ErrorHandler::handle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle;
    }

    @Override
    protected void initView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, contentLayout, false);
        emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyImage = emptyView.findViewById(R.id.iv_empty);
        emptyView.setOnClickListener(v -> {
            onRefresh();
        });
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // createAdapter is called once here, and load-more listening is attached only if
        // isLoadMoreEnabled returns true at this point.
        adapter = createAdapter();
        if (isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(this, recyclerview);
        }
        swipeRefresh.setOnRefreshListener(this);
        recyclerview.setAdapter(adapter);
        itemDecoration = new DividerDecoration(
                this, 0, 1, getResources().getColor(R.color.line));
        recyclerview.addItemDecoration(itemDecoration);
        // Routes adapter item clicks and child clicks to the overridable hooks below.
        recyclerview.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onItemChildClicked(adapter, view, position);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                onItemChildLongClicked(adapter, view, position);
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClicked(adapter, view, position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                onItemLongClicked(adapter, view, position);
            }
        });
    }

    public abstract boolean isLoadMoreEnabled();

    public int getEmptyDrawableRes() {
        return R.drawable.data_no;
    }

    public abstract BaseQuickAdapter createAdapter();

    /**
     * Receives the result from loadData; does nothing unless overridden.
     */
    public <T> void onDataLoaded(T t) {

    }

    @Override
    public void onLoadMoreRequested() {
        // STATE_LOAD_MORE is set before loading so setListData appends and onLoadError can roll
        // page back. Example: with page 0 shown this requests page 1, and if that fails page
        // returns to 0.
        setStatus(STATE_LOAD_MORE);
        loadPage(++page);
        Log.w(className, "onLoadMoreRequested: " + page);
    }

    public void onRequestFinished() {
        stopRefreshWithDelay();
        // After a successful first load, status is still STATE_LOADING, so an empty adapter
        // switches to STATE_EMPTY and its image. Error states 0 and 1 are excluded so their
        // message is not replaced.
        if (status > STATE_LOAD_MORE_ENABLED_FLAG && adapter.getData().isEmpty()) {
            setStatus(STATE_EMPTY);
        }
    }

    public <T> void loadData(Observable<T> rx) {
        // The RxJava 1 loaders call onRequestFinished on unsubscribe, which happens after
        // completion or error and also when onDestroy clears the composite.
        requestStartTime = System.currentTimeMillis();
        addDisposable(rx.compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(this::onRequestFinished)
                .subscribe(this::onDataLoaded, this::onLoadError));
    }

    public <T> void loadList(Observable<List<T>> rx) {
        requestStartTime = System.currentTimeMillis();
        addDisposable(rx.compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(this::onRequestFinished)
                .subscribe(this::setListData, this::onLoadError));
    }

    public <T> void loadListSingle(io.reactivex.Observable<List<T>> rx) {
        // RxJava 2 variant: doFinally calls onRequestFinished, and AutoDispose ends the stream at
        // ON_DESTROY instead of going through the composite.
        requestStartTime = System.currentTimeMillis();
        rx.compose(RxUtils.ioMainObservableTransformer())
                .doFinally(this::onRequestFinished)
                .as(bindUntilDestroy())
                .subscribe(this::setListData, this::onLoadError);
    }

    public <T> void setListData(List<T> list) {
        // In load-more mode an empty page calls loadMoreEnd, while a non-empty one is appended and
        // the footer is reset with loadMoreComplete.
        if (status == STATE_LOAD_MORE) {
            if (list.isEmpty()) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
        } else {
            // On refresh, the list replaces the data, and only a non-empty list restores paging.
            if (!list.isEmpty()) {
                adapter.setEnableLoadMore(isLoadMoreEnabled());
            }
            adapter.setNewData(list);
        }
    }

    /**
     * Decrements page after a failed append so the next load-more asks for the same page again.
     * Connection state picks the status: connected errors go to ErrorHandler and then
     * STATE_LOAD_MORE_ENABLED_FLAG, disconnected ones go straight to STATE_NETWORK_ERROR.
     */
    public void onLoadError(Throwable e) {
        if (status == STATE_LOAD_MORE) {
            page--;
        }
        if (NetworkUtils.isNetworkConnected()) {
            ErrorHandler.handle(e);
            setStatus(STATE_LOAD_MORE_ENABLED_FLAG);
        } else {
            setStatus(STATE_NETWORK_ERROR);
        }
    }

    public abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        // A click on a child with id delete closes the swipe menu that is the view's grandparent;
        // overrides must call super to keep this.
        if (view.getId() == R.id.delete) {
            ((SwipeHorizontalMenuLayout) view.getParent().getParent()).closeMenu();
        }
    }

    public void onItemLongClicked(BaseQuickAdapter adapter, View view, int position) {

    }

    public void onItemChildLongClicked(BaseQuickAdapter adapter, View view, int position) {

    }
}
