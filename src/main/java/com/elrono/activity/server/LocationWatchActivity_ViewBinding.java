package com.elrono.activity.server;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quadanix.mobileapp.R;

/**
 * Wires the eight annotated views and two click handlers of LocationWatchActivity. unbind()
 * reverses this.
 */
public class LocationWatchActivity_ViewBinding implements Unbinder {
  private LocationWatchActivity target;

  private View reloadView;

  private View addressListView;

  @androidx.annotation.UiThread
  public LocationWatchActivity_ViewBinding(LocationWatchActivity target) {
    // Views are looked up under the window decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @androidx.annotation.UiThread
  public LocationWatchActivity_ViewBinding(final LocationWatchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.reload, "method 'reload'");
    reloadView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // calls reload() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reload();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "method 'addressList'");
    addressListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addressList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationWatchActivity target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.head = null;
    target.time = null;
    target.address = null;
    target.toggle = null;
    target.type = null;
    target.battery = null;
    target.mapView = null;

    // Listeners are cleared so the views no longer reach the activity.
    reloadView.setOnClickListener(null);
    reloadView = null;
    addressListView.setOnClickListener(null);
    addressListView = null;
  }
}
