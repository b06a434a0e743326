/*
 * Connects DepositActivity's annotated fields and click handler to the views of its layout, looked
 * up by id under a root view. Three views route clicks to onViewClicked through debouncing
 * listeners. unbind clears both the fields and those listeners.
 */
package com.elrono.activity.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class DepositActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, and a null value marks the binding as cleared.
   */
  private DepositActivity target;

  private View viewPayAlipayItem;

  private View viewPayWeixinItem;

  private View viewGo;

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target) {
    // Uses the activity window's decor view as the search root, so the whole content hierarchy is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositActivity_ViewBinding(final DepositActivity target, View source) {
    this.target = target;

    View view;
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    // This view is both a bound field and a click target, so it is found once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.pay_weixin_item, "field 'payWeixinItem' and method 'onViewClicked'");
    target.payWeixinItem = Utils.castView(view, R.id.pay_weixin_item, "field 'payWeixinItem'", LinearLayout.class);
    viewPayWeixinItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_alipay_item, "method 'onViewClicked'");
    viewPayAlipayItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go, "method 'onViewClicked'");
    viewGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so a second unbind call throws instead of running again.
    this.target = null;

    target.ivAlipay = null;
    target.ivWx = null;
    target.payWeixinItem = null;
    target.tvDeposit = null;

    // Listeners are detached so the views no longer hold handlers that call into the activity.
    viewPayWeixinItem.setOnClickListener(null);
    viewPayWeixinItem = null;
    viewPayAlipayItem.setOnClickListener(null);
    viewPayAlipayItem = null;
    viewGo.setOnClickListener(null);
    viewGo = null;
  }
}
