/*
 * Connects a WifiAddActivity to its layout. It fills the activity's two TextView fields and routes
 * clicks on the Wi-Fi row and the password row to the activity's onViewClicked. unbind undoes all
 * of this once.
 */
package com.elrono.activity.server;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class WifiAddActivity_ViewBinding implements Unbinder {
  private WifiAddActivity activity;

  private View wifiRow;

  private View passwordRow;

  @UiThread
  public WifiAddActivity_ViewBinding(WifiAddActivity activity) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WifiAddActivity_ViewBinding(final WifiAddActivity activity, View view) {
    this.activity = activity;

    // A missing id or a view of the wrong type throws here, and the quoted text names the field in
    // that error.
    activity.tvWifi = Utils.findRequiredViewAsType(view, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    activity.tvPassword = Utils.findRequiredViewAsType(view, R.id.tv_password, "field 'tvPassword'", TextView.class);
    View wifiView;
    wifiView = Utils.findRequiredView(view, R.id.ll_wifi, "method 'onViewClicked'");
    // The row is kept so unbind can detach its click listener later.
    wifiRow = wifiView;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled.
    wifiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both rows call the same method, which has to tell them apart by the clicked view.
        activity.onViewClicked(clicked);
      }
    });
    View passwordView;
    passwordView = Utils.findRequiredView(view, R.id.ll_password, "method 'onViewClicked'");
    passwordRow = passwordView;
    passwordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiAddActivity activity = this.activity;
    // A second unbind fails loudly instead of passing silently.
    if(activity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.tvWifi = null;
    activity.tvPassword = null;
    wifiRow.setOnClickListener(null);
    wifiRow = null;
    passwordRow.setOnClickListener(null);
    passwordRow = null;
  }
}
