/*
 * Finds the group, add and scan views under the popup's content view and sends each click to
 * MenuDialog.onClick with the clicked view, so the handler can tell the entries apart by id.
 * unbind detaches the three listeners. Binding fails at once if any of these ids is absent from
 * the layout.
 */
package com.elrono.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class MenuDialog_ViewBinding implements Unbinder {
  private MenuDialog target;

  private View groupView;

  private View addView;

  private View scanView;

  @UiThread
  public MenuDialog_ViewBinding(final MenuDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.group, "method 'onClick'");
    groupView = view;
    // Each listener passes p0, the clicked view, so one handler serves all three entries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onClick'");
    scanView = view;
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
    // Clicks use the captured constructor parameter, so this field only marks the binding as live;
    // a second unbind throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

   
    groupView.setOnClickListener(null);
    groupView = null;
    addView.setOnClickListener(null);
    addView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
