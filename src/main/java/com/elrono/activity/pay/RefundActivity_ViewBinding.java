/*
 * Binds RefundActivity's text, list and refresh views under a root view and sends refund button
 * clicks to onViewClicked through a debouncing listener; unbind clears them once.
 */
package com.elrono.activity.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;
import com.elrono.widget.SwipeRefreshView;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  /**
   * The refund button is not an activity field; it is kept here only so unbind can detach its
   * listener.
   */
  private View refundView;

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    View view;
    target.tvImei = Utils.findRequiredViewAsType(source, R.id.tv_imei, "field 'tvImei'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.srefresh = Utils.findRequiredViewAsType(source, R.id.srefresh, "field 'srefresh'", SwipeRefreshView.class);
    // This view is looked up only for its click method, so it is neither cast nor stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_refund, "method 'onViewClicked'");
    refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundActivity target = this.target;
    // A repeated unbind throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvImei = null;
    target.recyclerview = null;
    target.srefresh = null;

    refundView.setOnClickListener(null);
    refundView = null;
  }
}
