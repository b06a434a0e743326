/*
 * Pairs a SwipeRefreshView and an EmptyLayout with a BaseQuickAdapter to fill a RecyclerView in
 * pages through LoadListener.onLoad. refresh and loadNextPage set state and request a page; the
 * caller reports back with onDataLoaded or onLoadError, which use that state to choose between
 * replacing and appending rows and then return it to idle. setupLoadMore must be called for the
 * adapter's load-more trigger to reach loadNextPage. The swipe gesture and the EmptyLayout's pull
 * and tap all start a refresh.
 */
package com.elrono.util.refresh;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobileapp.R;
import com.elrono.widget.DividerDecoration;
import com.quadanix.health.chart.ui.view.EmptyLayout;
import com.elrono.widget.SwipeRefreshView;
import com.elrono.widget.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RecyclerRefreshHelper<T> {

  private EmptyLayout emptyLayout;
  private SwipeRefreshView refreshLayout;
  private BaseQuickAdapter<T, BaseViewHolder> adapter;
  private LoadListener loadListener;
  public static final int STATE_IDLE = 0;
  /**
   * 正在刷新
   */
  public static final int STATE_REFRESHING = 1;
  /**
   * 正在加载更多
   */
  public static final int STATE_LOADING = 2;
  /**
   * 列表为空
   */
  public static final int STATE_EMPTY = 3;
  /**
   * 没有更多数据
   */
  public static final int STATE_NO_MORE = 4;
  /**
   * 加载异常
   */
  public static final int STATE_ERROR = 5;
  private int state = STATE_IDLE;
  private boolean hasMore = true;
  private int pageSize = 20;
  private int page = 0;

  /**
   * Besides the listeners, gives the RecyclerView the adapter, a vertical LinearLayoutManager and
   * a divider drawn in the line color.
   */
  public RecyclerRefreshHelper(SwipeRefreshView refreshLayout, RecyclerView mRecyclerView,
      BaseQuickAdapter<T, BaseViewHolder> adapter,
      EmptyLayout emptyLayout) {
    this.emptyLayout = emptyLayout;
    refreshLayout.setRecyclerView(mRecyclerView);

    if (emptyLayout != null) {
      emptyLayout.setOnLayoutClickListener(view -> refresh());
    }
    this.emptyLayout.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        refresh();
      }
    });
    this.refreshLayout = refreshLayout;
    this.adapter = adapter;
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
    mRecyclerView
        .addItemDecoration(new DividerDecoration(mRecyclerView.getContext(),
            0, 1,
            mRecyclerView.getResources().getColor(R.color.line)));
    if (this.refreshLayout != null) {
      refreshLayout.setOnRefreshListener(this::refresh);
    }
  }

  private void loadNextPage() {
    // No page is requested while a refresh or another page load is pending.
    if (state == STATE_REFRESHING) {
      return;
    }

    if (state == STATE_LOADING) {
      return;
    }

    // Swipe refresh is disabled while the next page loads; onDataLoaded and onLoadError enable it
    // again. The request is for page + 1, e.g. 3 after two appended pages.
    state = STATE_LOADING;
    refreshLayout.setEnabled(false);
    if (loadListener != null) {
      loadListener.onLoad(page + 1);
    }
  }

  public void setupLoadMore() {
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        loadNextPage();
      }
    });
  }

  /**
   * Replaces rows without touching state or page; an empty list shows the empty view, otherwise
   * the swipe indicator stops and the empty view hides.
   */
  public void setNewData(List<T> datas) {
    adapter.setNewData(datas);
    emptyLayout.stopRefreshing();
    if (datas.isEmpty()) {
      emptyLayout.setErrorType(EmptyLayout.STATE_EMPTY);
    } else {
      if (refreshLayout.isRefreshing()) {
        refreshLayout.setRefreshing(false);
      }
      emptyLayout.setErrorType(EmptyLayout.STATE_HIDDEN);
    }
  }

  /**
   * Sets state directly, which changes how the next result is routed in onDataLoaded and
   * onLoadError.
   */
  public void setState(int state) {
    this.state = state;
  }

  public void setLoadListener(LoadListener loadListener) {
    this.loadListener = loadListener;
  }

  public void refresh() {
    state = STATE_REFRESHING;
    // Load-more is off during a refresh so the adapter cannot start a page load alongside it;
    // onDataLoaded turns it back on if the page is full.
    adapter.setEnableLoadMore(false);
    if (loadListener != null) {
      loadListener.onLoad(0);
    }
  }

  public void onDataLoaded(List<T> datas) {
    emptyLayout.stopRefreshing();
    refreshLayout.setEnabled(true);
    // With pageSize 20, 20 items keep load-more on and 7 items switch it off and set hasMore to
    // false.
    if (datas.size() < pageSize) {
      adapter.setEnableLoadMore(false);
      hasMore = false;
    } else {
      adapter.setEnableLoadMore(true);
      hasMore = true;
    }
    emptyLayout.setVisibility(View.GONE);
    // 已经刷新
    if (state == STATE_REFRESHING) {
      state = STATE_IDLE;
      refreshLayout.setRefreshing(false);
      page = 0;
      adapter.setNewData(datas);
      adapter.notifyDataSetChanged();
      if (adapter.getData().isEmpty()) {
        emptyLayout.setErrorType(EmptyLayout.STATE_EMPTY);
      }
    } else if (state == STATE_LOADING) {
      state = STATE_IDLE;
      page++;
      adapter.addData(datas);
      adapter.loadMoreComplete();
    }
  }

  /**
   * A failed refresh shows a toast and a failed load-more marks the adapter's load-more as failed,
   * each returning to idle. The error view appears only when no rows are shown, and load-more is
   * restored from hasMore of the last successful page.
   */
  public void onLoadError(String msg) {
    refreshLayout.setEnabled(true);
    refreshLayout.setRefreshing(false);
    if (state == STATE_REFRESHING) {
      state = STATE_IDLE;
      ToastUtils.show(msg);
    } else if (state == STATE_LOADING) {
      state = STATE_IDLE;
      adapter.loadMoreFail();
    }
    if (adapter.getData().isEmpty()) {
      emptyLayout.setErrorType(EmptyLayout.STATE_ERROR);
    }
    refreshLayout.setEnabled(true);
    adapter.setEnableLoadMore(hasMore);
  }

  public interface LoadListener {

    void onLoad(int page);
  }
}
