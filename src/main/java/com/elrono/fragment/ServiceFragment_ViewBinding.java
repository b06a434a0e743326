/*
 * Binds ServiceFragment's views from the root view by id, wires the six shortcut views to its
 * onClick, and undoes both in unbind. Every lookup is required, so a missing or wrongly typed view
 * fails at bind time with the quoted field name in the message. The shortcut views are also kept
 * in fields here, so unbind can detach their listeners after the fragment's own references are
 * nulled.
 */
package com.elrono.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;
import com.quadanix.health.chart.ui.view.EmptyLayout;

public class ServiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; nulling it marks the binding as cleared.
   */
  private ServiceFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View clockView;

  private View holidayView;

  private View sosView;

  private View locationView;

  private View fenceView;

  private View wifiView;

  @UiThread
  public ServiceFragment_ViewBinding(final ServiceFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    // findRequiredView is followed by castView, not findRequiredViewAsType, because the untyped
    // View is also needed for the listener.
    view = Utils.findRequiredView(source, R.id.clock, "field 'clock' and method 'onClick'");
    target.clock = Utils.castView(view, R.id.clock, "field 'clock'", TextView.class);
    clockView = view;
    // DebouncingOnClickListener suppresses clicks that follow one another in quick succession, and
    // that suppression is shared across all debounced views, so rapid taps do not open several
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.holiday, "field 'holiday' and method 'onClick'");
    target.holiday = Utils.castView(view, R.id.holiday, "field 'holiday'", TextView.class);
    holidayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sos, "field 'sos' and method 'onClick'");
    target.sos = Utils.castView(view, R.id.sos, "field 'sos'", TextView.class);
    sosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onClick'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence, "field 'fence' and method 'onClick'");
    target.fence = Utils.castView(view, R.id.fence, "field 'fence'", TextView.class);
    fenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi, "field 'wifi' and method 'onClick'");
    target.wifi = Utils.castView(view, R.id.wifi, "field 'wifi'", TextView.class);
    wifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title, toolbar and flow have no click handler, so only their fields are assigned.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.flow = Utils.findRequiredViewAsType(source, R.id.action_flow, "field 'flow'", Flow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFragment target = this.target;
    // Because target was nulled by the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.emptyLayout = null;
    target.clock = null;
    target.holiday = null;
    target.sos = null;
    target.location = null;
    target.fence = null;
    target.wifi = null;
    target.title = null;
    target.toolbar = null;
    target.flow = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference the fragment.
    clockView.setOnClickListener(null);
    clockView = null;
    holidayView.setOnClickListener(null);
    holidayView = null;
    sosView.setOnClickListener(null);
    sosView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    fenceView.setOnClickListener(null);
    fenceView = null;
    wifiView.setOnClickListener(null);
    wifiView = null;
  }
}
