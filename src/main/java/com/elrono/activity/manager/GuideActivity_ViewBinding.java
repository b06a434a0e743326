/*
 * Binds the title and next TextViews and sends clicks on the skip, scan and input views to
 * onViewClicked. The one-argument constructor searches the window's decor view. The three
 * clickable views are kept so unbind can detach their listeners. unbind nulls the activity's
 * fields and these references. Calling unbind a second time throws IllegalStateException, because
 * target is already null.
 */
package com.elrono.activity.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View skipView;
  private View scanView;
  private View inputView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.tv_next, "field 'tvNext'", TextView.class);
    view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.tv_skip, "method 'onViewClicked'");
    skipView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot start the scanner
    // or a finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.tv_scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.tv_input, "method 'onViewClicked'");
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNext = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the unbound activity.
    skipView.setOnClickListener(null);
    skipView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    inputView.setOnClickListener(null);
    inputView = null;
  }
}
