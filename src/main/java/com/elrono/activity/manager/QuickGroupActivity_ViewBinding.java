/*
 * Routes clicks on the close, create1, create2 and create3 views to onClick, using debouncing
 * listeners. This binding sets no fields on the activity, so unbind only drops target and detaches
 * the four listeners. The one-argument constructor finds the views through the window's decor
 * view.
 */
package com.elrono.activity.manager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class QuickGroupActivity_ViewBinding implements Unbinder {
  private QuickGroupActivity target;

  /**
   * Each view reference is kept only so unbind can clear its listener later.
   */
  private View closeView;
  private View create1View;
  private View create2View;
  private View create3View;

  @UiThread
  public QuickGroupActivity_ViewBinding(QuickGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickGroupActivity_ViewBinding(final QuickGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no view with this id, so all four ids must exist in
    // activity_quick_group.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap cannot, for example, send
    // createDefaultGroups twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create1, "method 'onClick'");
    create1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create2, "method 'onClick'");
    create2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create3, "method 'onClick'");
    create3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any second unbind throw IllegalStateException before touching
    // the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    create1View.setOnClickListener(null);
    create1View = null;
    create2View.setOnClickListener(null);
    create2View = null;
    create3View.setOnClickListener(null);
    create3View = null;
  }
}
