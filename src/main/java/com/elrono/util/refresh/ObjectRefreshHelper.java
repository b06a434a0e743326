/*
 * Loads a single object rather than a list: requestPage marks refreshing and calls the listener,
 * and the caller answers with setObject or showFailure, both returning state to idle. With no data
 * the loading view is shown during a request; otherwise the pull header is.
 */
package com.elrono.util.refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Collection;

public class ObjectRefreshHelper<T> extends BaseRefreshHelper {

  private T data;

  public ObjectRefreshHelper(PtrFrameLayout mPtrLayout) {
    super(mPtrLayout);
  }

  @Override
  public void refresh() {
    requestPage(0);
  }

  public T getData() {
    return data;
  }

  @Override
  protected void requestPage(int pageIndex) {
    // A request in flight blocks another; pageIndex is passed to the listener unchanged.
    if (state == STATE_REFRESHING || state == STATE_LOADING || state == STATE_NO_MORE) {
      return;
    }
    state = STATE_REFRESHING;
    if (isDataEmpty()) {
      // 加载中
      getStateView().showLoading();
    } else {
      beginRefresh();
    }
    if (loadListener != null) {
      loadListener.onRequest(pageIndex);
    }
  }

  @Override
  public void showFailure(String msg) {
    state = STATE_IDLE;
    endRefresh();
    if (data == null) {
      getStateView().showError(msg);
    } else {
      // With data already shown, a failure keeps it visible and only shows the message.
      getStateView().showMessage(msg);
    }
  }

  /**
   * Null and an empty Collection count as empty; any other non-null value counts as present.
   */
  public boolean isDataEmpty() {
    if (data == null) {
      return true;
    } else if (data instanceof Collection) {
      return ((Collection) data).isEmpty();
    }
    return false;
  }

  public void setObject(T data) {
    state = STATE_IDLE;
    this.data = data;
    endRefresh();
    if (isDataEmpty()) {
      getStateView().showEmpty();
    } else {
      getStateView().hide();
    }
  }
}
