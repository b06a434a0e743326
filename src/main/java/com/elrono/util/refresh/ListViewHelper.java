/*
 * Drives a ListView page by page. requestPage moves state to refreshing or loading and calls the
 * listener, and the caller later hands results to setData or showFailure, which set the next state
 * and update the adapter and state view. Scrolling to the last row while idle, or tapping the
 * footer text, requests page + 1. FooterHolder reads the outer state to choose its text, so state
 * changes are followed by updateFooter where a footer exists. setAdapter must run before any
 * request or result, since those paths use the adapter directly.
 */
package com.elrono.util.refresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanix.mobileapp.R;

import common.list.adapter.BaseFooterAdapter;
import common.list.adapter.PageListAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ListViewHelper<T> extends BaseRefreshHelper implements AbsListView.OnScrollListener {

  private static final int DEFAULT_PAGE_SIZE = 20;
  private PageListAdapter<T> adapter;
  private ListView listView;
  private FooterHolder footer;
  private int pageSize = DEFAULT_PAGE_SIZE;
  private boolean loadMoreEnabled = true;
  private boolean hasMore = true;
  /**
   * Index of the last page shown; reset to 0 on a refresh result and incremented for each appended
   * page.
   */
  private int page = 0;

  public ListViewHelper(ListView listView) {
    this((PtrFrameLayout) null, listView);

  }

  public ListViewHelper(PtrFrameLayout ptrLayout, ListView listView) {
    super(ptrLayout);
    this.listView = listView;
    listView.setOnScrollListener(this);
  }

  public void setAdapter(PageListAdapter<T> adapter) {
    // The footer is created only here, so before setAdapter the footer checks in requestPage and
    // the refresh branch of setData skip the update.
    footer = new FooterHolder();
    adapter.setFooterProvider(footer);
    this.adapter = adapter;
    this.listView.setAdapter(adapter);
    this.adapter.setShowFooter(hasMore);
  }

  @Override
  public void showFailure(String msg) {
    endRefresh();
    // The error view covers the list when it has no rows or when a refresh failed; a failed
    // load-more only sets STATE_ERROR, which the footer shows as its error text when next updated.
    if (adapter.getDataCount() == 0) {
      getStateView().showError(msg);
    } else if (state == STATE_REFRESHING) {
      getStateView().showError(msg);
    }
    state = STATE_ERROR;
    adapter.notifyDataSetChanged();
  }

  public void setLoadingState(int loadingState) {
    // Removes the adapter row at the given index and shows the empty view once no rows remain.
    adapter.removeAt(loadingState);
    if (adapter.getDataCount() == 0) {
      getStateView().showEmpty();
    }
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public int getPageSize() {
    return pageSize;
  }

  @Override
  protected void requestPage(int pageIndex) {
    // Drops a request while another is in flight, so the listener is called once per accepted
    // request.
    if (state == STATE_REFRESHING || state == STATE_LOADING) {
      return;
    }

    if (pageIndex == 0) {
      state = STATE_REFRESHING;
      beginRefresh();
      listView.setSelection(0);
      if (adapter.getDataCount() == 0) {
        // 加载中
        getStateView().showLoading();
      }
    } else {
      // Load-more is ignored on an empty list or after a short page set STATE_NO_MORE.
      if (adapter.getDataCount() == 0 || state == STATE_NO_MORE || !hasMore) {
        return;
      }

      state = STATE_LOADING;
      if (footer != null) {
        footer.updateFooter();
      }
    }
    // Pull is disabled while any request runs; endRefresh in setData or showFailure enables it
    // again.
    setRefreshEnabled(false);
    if (loadListener != null) {
      loadListener.onRequest(pageIndex);
    }
  }

  public void addItem(T data) {
    adapter.add(data);
    if (adapter.getDataCount() == 0) {
      getStateView().showEmpty();
    }
  }

  /**
   * 设置请求的数据
   */
  public void setData(List<T> datas) {
    if (datas == null) {
      datas = new ArrayList<T>();
    }
    endRefresh();
    // A refresh result replaces the rows and resets page to 0; a result in any other state is
    // treated as the next page and appended.
    if (state == STATE_REFRESHING) {
      page = 0;
      if (datas.isEmpty()) {
        adapter.setData(datas);
        getStateView().showEmpty();
        state = STATE_EMPTY;
      } else {
        // A page shorter than pageSize marks the end: with pageSize 20, 12 items give
        // STATE_NO_MORE and 20 give STATE_IDLE, so scrolling can ask for more.
        if (datas.size() < pageSize) {
          state = STATE_NO_MORE;
        } else {
          state = STATE_IDLE;
        }

        getStateView().hide();
        // 显示刷新后的数据
        adapter.setData(datas);

        if (footer != null) {
          footer.updateFooter();
        }
      }
    } else {
      page++;
      if (datas.size() < pageSize) {
        state = STATE_NO_MORE;
        footer.updateFooter();
      } else {
        state = STATE_IDLE;
        footer.updateFooter();
      }
      adapter.addData(datas);
    }
  }

  /**
   * 加载下一页数据
   */
  public void loadNextPage() {
    requestPage(page + 1);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (!loadMoreEnabled) {
      return;
    }
    if (state == STATE_NO_MORE || state == STATE_LOADING) {
      return;
    }

    if (adapter == null || adapter.getDataCount() == 0) {
      return;
    }

    boolean scrollEnd = false;
    try {
      // The end is reached when the last visible position is the final row, e.g. 21 rows with last
      // visible position 20; any exception leaves scrollEnd false.
      if (view.getCount() - 1 == view.getLastVisiblePosition()) {
        scrollEnd = true;
      }
    } catch (Exception e) {
    }

    // Only the idle state loads on scroll; after an error the footer tap retries through
    // loadNextPage.
    if (state == STATE_IDLE && scrollEnd) {
      loadNextPage();
    }

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }

  class FooterHolder implements BaseFooterAdapter.FooterProvider {

    private TextView textView;
    private View progressBar;
    public View itemView;

    public void updateFooter() {
      if (progressBar == null) {
        return;
      }

      // The spinner is visible only while loading; refreshing and no-more share the no-data text.
      progressBar.setVisibility(View.GONE);
      if (state == STATE_ERROR) {
        textView.setText(R.string.mvcListViewHelper_err);
      } else if (state == STATE_LOADING) {
        textView.setText(R.string.mvcListViewHelper_loading);
        progressBar.setVisibility(View.VISIBLE);
      } else if (state == STATE_REFRESHING) {
        textView.setText(R.string.mvcListViewHelper_no_data);
      } else if (state == STATE_IDLE) {
        textView.setText(R.string.mvcListViewHelper_more);
      } else if (state == STATE_NO_MORE) {
        textView.setText(R.string.mvcListViewHelper_no_data);
      } else {
        textView.setText("" + state);
      }
    }

    @Override
    public View getFooterView(View convertView, ViewGroup parent) {
      // Inflates only when no view is recycled; textView and progressBar keep the most recently
      // inflated footer, which updateFooter writes to.
      if (convertView == null) {
        convertView = View.inflate(parent.getContext(), R.layout.item_cell_footer, null);
        textView = (TextView) convertView.findViewById(R.id.text);
        progressBar = convertView.findViewById(R.id.progressbar);
        textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadNextPage();
          }
        });
        itemView = convertView;
      }
      updateFooter();
      return convertView;
    }

  }
}
