/*
 * Wires AddressAddActivity's annotated fields to views by id and sends clicks on four views (back,
 * radius row, city row, search icon) to onChoose. unbind releases all of these, and it can run
 * only once per binding.
 */
package com.elrono.activity.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quadanix.mobileapp.R;

/**
 * Keeps the target and the four clickable views so unbind can detach their listeners.
 */
public class AddressAddActivity_ViewBinding implements Unbinder {
  private AddressAddActivity target;

  private View ivBackView;

  private View lbsView;

  private View cityView;

  private View searchView;

  @UiThread
  public AddressAddActivity_ViewBinding(AddressAddActivity target) {
    // Binding to the window's decor view covers the whole content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressAddActivity_ViewBinding(final AddressAddActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is missing or the view has the wrong type.
    target.city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'city'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'address'", EditText.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.lbs = Utils.findRequiredViewAsType(source, R.id.lbs, "field 'lbs'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onChoose'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches onChoose only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id._lbs, "field '_lbs' and method 'onChoose'");
    target._lbs = view;
    lbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose(p0);
      }
    });
    // The city row and the search icon get click handling only and fill no field.
    view = Utils.findRequiredView(source, R.id.ll_city, "method 'onChoose'");
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onChoose'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAddActivity target = this.target;
    // A second unbind throws. The target is cleared first, before fields and listeners are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.city = null;
    target.address = null;
    target.mapView = null;
    target.lbs = null;
    target.tvNext = null;
    target.tvSkip = null;
    target.ivBack = null;
    target._lbs = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lbsView.setOnClickListener(null);
    lbsView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
