package com.elrono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrono.util.refresh.BaseRefreshHelper;
import com.quadanix.mobileapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Covers a list while it has nothing to show: loading, an error (tap to retry), or empty. It can be
 * pulled down to refresh, and it is the state view of the refresh helpers.
 */
public class EmptyLayout extends LinearLayout implements BaseRefreshHelper.StateView {

  public static final int STATE_ERROR = 1;
  public static final int STATE_LOADING = 2;
  public static final int STATE_EMPTY = 3;
  public static final int STATE_HIDDEN = 4;

  private final PtrFrameLayout refreshLayout;
  private final ImageView image;
  private final TextView message;
  private View.OnClickListener onLayoutClickListener;
  private int errorImageRes = R.drawable.pagefailed_bg;
  private int emptyImageRes = R.drawable.data_no;
  private int errorState = STATE_HIDDEN;

  public EmptyLayout(Context context) {
    this(context, null);
  }

  public EmptyLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = View.inflate(context, R.layout.view_empty_layout, null);
    refreshLayout = view.findViewById(R.id.ptr_empty);
    image = view.findViewById(R.id.img_empty);
    message = view.findViewById(R.id.tv_empty);
    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // Taps while loading are ignored; otherwise they go to the listener (a retry).
    setOnClickListener(v -> {
      if (errorState != STATE_LOADING && onLayoutClickListener != null) {
        onLayoutClickListener.onClick(v);
      }
    });
  }

  public void setOnLayoutClickListener(View.OnClickListener listener) {
    onLayoutClickListener = listener;
  }

  public void setPtrHandler(PtrHandler handler) {
    refreshLayout.setPtrHandler(handler);
  }

  /** Ends a pull-down refresh that is running. */
  public void refreshComplete() {
    if (refreshLayout.isRefreshing()) {
      refreshLayout.refreshComplete();
    }
  }

  /** Ends a running pull-down and clears the message, before the next state is set. */
  public void reset() {
    refreshComplete();
    message.setText(null);
  }

  /** The empty state's message (textRes, -1 for the default) and image. */
  public void setErrorImage(int textRes, int imageRes) {
    emptyImageRes = imageRes;
    if (textRes != -1) {
      message.setText(textRes);
    }
  }

  public void setErrorMessage(String msg) {
    message.setText(msg);
  }

  public int getErrorState() {
    return errorState;
  }

  /** One of the STATE_ codes; STATE_HIDDEN hides the layout. */
  public void setErrorType(int type) {
    errorState = type;
    setVisibility(type == STATE_HIDDEN ? GONE : VISIBLE);
    image.setVisibility(type == STATE_LOADING ? GONE : VISIBLE);
    if (type == STATE_ERROR) {
      refreshComplete();
      image.setImageResource(errorImageRes);
      message.setText(R.string.emptyLayout_error);
    } else if (type == STATE_LOADING) {
      message.setText(R.string.emptyLayout_loading);
    } else if (type == STATE_EMPTY) {
      image.setImageResource(emptyImageRes);
      if (message.length() == 0) {
        message.setText(R.string.emptyLayout_empty);
      }
    }
  }

  @Override
  public void showLoading() {
    setErrorType(STATE_LOADING);
  }

  @Override
  public void showMessage(String msg) {
    ToastUtils.show(msg);
  }

  @Override
  public void showError(String msg) {
    setErrorType(STATE_ERROR);
    if (msg != null) {
      message.setText(msg);
    }
  }

  @Override
  public void showEmpty() {
    setErrorType(STATE_EMPTY);
  }

  @Override
  public void hide() {
    setErrorType(STATE_HIDDEN);
  }
}
