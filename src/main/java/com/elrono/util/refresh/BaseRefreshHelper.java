/*
 * Coordinates a pull-to-refresh layout with paged loading. Subclasses implement requestPage and
 * showFailure, while the base wires the pull gesture to refresh(), which asks for page 0. The
 * shared state field records the current phase using the STATE_ constants, and subclasses read and
 * write it to reject overlapping requests. Requests go out through the RefreshCallback set by
 * setLoadListener, and the caller later reports results back through the subclass. The static bind
 * methods create a helper, attach an EmptyLayout as its StateView and make a tap on that layout
 * trigger refresh.
 */
package com.elrono.util.refresh;

import android.view.View;
import android.widget.ListView;

import com.quadanix.health.chart.ui.view.EmptyLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseRefreshHelper {

  /**
   * 默认的状态
   */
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
  /**
   * Shared with subclasses, which move it between the STATE_ constants; it starts idle so the
   * first refresh is accepted.
   */
  protected int state = STATE_IDLE;
  /**
   * 对应的刷新布局，通过下拉刷新页面
   */
  private PtrFrameLayout ptrLayout;
  private StateView stateView;
  protected BaseRefreshHelper.RefreshCallback loadListener;

  public BaseRefreshHelper(PtrFrameLayout ptrLayout) {
    this.ptrLayout = ptrLayout;
    if (ptrLayout != null) {
      // A pull may start only when PtrDefaultHandler finds the content scrolled to its top;
      // releasing the pull runs refresh() and so the subclass's requestPage(0).
      ptrLayout.setPtrHandler(new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
          return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
          refresh();
        }
      });
    }
  }

  /**
   * Fallback whose methods do nothing, so getStateView never returns null when no view was set.
   */
  private StateView createStateView() {
    return new StateView() {
      @Override
      public void showLoading() {
      }

      @Override
      public void showMessage(String message) {
      }

      @Override
      public void showError(String message) {
      }

      @Override
      public void showEmpty() {
      }

      @Override
      public void hide() {
      }
    };
  }

  /**
   * 显示错误
   */
  public abstract void showFailure(String msg);

  public final void setStateView(BaseRefreshHelper.StateView stateView) {
    this.stateView = stateView;
  }

  protected abstract void requestPage(int pageIndex);

  /**
   * 刷新
   */
  public void refresh() {
    requestPage(0);
  }

  /**
   * Shows the refresh header from code and disables the layout so a pull gesture cannot start a
   * second refresh; endRefresh reverses both steps, and both do nothing without a ptrLayout.
   */
  protected void beginRefresh() {
    if (ptrLayout != null) {
      ptrLayout.autoRefresh(true);
      setRefreshEnabled(false);
    }
  }

  protected void endRefresh() {
    if (ptrLayout != null) {
      ptrLayout.refreshComplete();
      setRefreshEnabled(true);
    }
  }

  /**
   * Creates the no-op fallback lazily on first use; a later setStateView replaces it.
   */
  protected StateView getStateView() {
    if (stateView == null) {
      stateView = createStateView();
    }
    return stateView;
  }

  /**
   * 设置回调
   */
  public final void setLoadListener(BaseRefreshHelper.RefreshCallback loadListener) {
    this.loadListener = loadListener;
  }

  protected void setRefreshEnabled(boolean enable) {
    if (ptrLayout != null) {
      ptrLayout.setEnabled(enable);
    }
  }

  public static <T> ListViewHelper<T> bindListView(PtrFrameLayout refreshLayout,
      final ListView listView, EmptyLayout emptyLayout) {
    final ListViewHelper<T> helper = new ListViewHelper<T>(refreshLayout, listView);
    // The EmptyLayout is passed where a StateView is expected, so it must implement that
    // interface; its tap listener restarts loading from page 0.
    helper.setStateView(emptyLayout);
    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helper.refresh();
      }
    });
    return helper;
  }

  public static <T> ObjectRefreshHelper<T> bindObject(PtrFrameLayout refreshLayout,
      EmptyLayout emptyLayout) {
    final ObjectRefreshHelper<T> helper = new ObjectRefreshHelper<T>(refreshLayout);
    helper.setStateView(emptyLayout);
    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helper.refresh();
      }
    });
    return helper;
  }

  public interface RefreshCallback {

    void onRequest(int pageIndex);
  }

  public interface StateView {

    void showLoading();

    void showMessage(String message);

    void showError(String message);

    void showEmpty();

    void hide();
  }
}
