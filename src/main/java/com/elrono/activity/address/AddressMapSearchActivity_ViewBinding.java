/*
 * Connects AddressMapSearchActivity's annotated fields and click handlers to its views. The
 * constructor finds each view by id, casts it to the field's type and stores it on the activity,
 * then wires the back and search buttons to onBackPressed and onClick through debouncing
 * listeners. unbind undoes this by clearing the fields and the click listeners, and it may be
 * called only once.
 */
package com.elrono.activity.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quadanix.mobileapp.R;

public class AddressMapSearchActivity_ViewBinding implements Unbinder {
  private AddressMapSearchActivity target;

  private View viewBtnLeft;

  private View viewSearch;

  @UiThread
  public AddressMapSearchActivity_ViewBinding(AddressMapSearchActivity target) {
    // With no source view given, lookup starts from the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressMapSearchActivity_ViewBinding(final AddressMapSearchActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing, findRequiredView throws, and the text passed here names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onBackPressed'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    // Kept so unbind can remove the listener later.
    viewBtnLeft = view;
    // Clicks go through a debouncing listener, so a quick burst of taps does not call
    // onBackPressed again for every tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.search, "field 'search' and method 'onClick'");
    target.search = Utils.castView(view, com.quadanix.mobileapp.R.id.search, "field 'search'", TextView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.mapView, "field 'mapView'", MapView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressMapSearchActivity target = this.target;
    // A second call fails because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.title = null;
    target.search = null;
    target.mapView = null;
    target.recyclerView = null;

    // Removing the listeners means the views no longer hold a reference back to the activity
    // through them.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
