/*
 * Connects a HealthFragment to the views of its inflated layout. The constructor looks up seven
 * views in the given root by id and stores each one in the matching fragment field. unbind later
 * clears those fields, so construction must come first, and unbind may run only once per binding.
 */
package com.quadanix.health.chart.ui.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.health.chart.ui.view.EmptyLayout;

import com.quadanix.mobileapp.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HealthFragment_ViewBinding implements Unbinder {
  private HealthFragment target;

  @UiThread
  public HealthFragment_ViewBinding(HealthFragment target, View source) {
    // Kept so that unbind knows which fragment to clear; while it is non-null, the bindings are
    // still live.
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the lookup throw, and
    // the quoted field name goes into that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.item_segment, "field 'radioGroup'", RadioGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthFragment target = this.target;
    // A second unbind finds the reference already null and fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which is what makes the check above fail on the next call.
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the old layout while the
    // fragment itself lives on.
    target.viewPager = null;
    target.emptyLayout = null;
    target.radioGroup = null;
    target.recyclerView = null;
    target.ptrClassicFrameLayout = null;
    target.title = null;
    target.toolbar = null;
  }
}
