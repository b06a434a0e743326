/*
 * Binds ChildControlAddActivity's views. The constructor looks up the two time labels and the
 * enabled icon by id and stores them in the activity's fields, then attaches click listeners to
 * the start, end and enabled rows, all of which forward to onViewClicked. unbind clears those
 * fields and listeners and nulls target, so it can run only once per binding.
 */
package com.elrono.activity.server;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class ChildControlAddActivity_ViewBinding implements Unbinder {
  private ChildControlAddActivity target;

  private View startView;

  private View endView;

  private View enabledView;

  @UiThread
  public ChildControlAddActivity_ViewBinding(ChildControlAddActivity target) {
    // The window's decor view is used as the search root, so any view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildControlAddActivity_ViewBinding(final ChildControlAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.ivEnabled = Utils.findRequiredViewAsType(source, R.id.iv_enabled, "field 'ivEnabled'", ImageView.class);
    // Each row view is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.ll_start, "method 'onViewClicked'");
    startView = view;
    // DebouncingOnClickListener drops clicks that follow too closely after another one before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end, "method 'onViewClicked'");
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enabled, "method 'onViewClicked'");
    enabledView = view;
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
    ChildControlAddActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvEnd = null;
    target.ivEnabled = null;

    startView.setOnClickListener(null);
    startView = null;
    endView.setOnClickListener(null);
    endView = null;
    enabledView.setOnClickListener(null);
    enabledView = null;
  }
}
