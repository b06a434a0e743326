/*
 * Binds DoctorDeleteActivity's avatar and name views and its delete button from a root view, and
 * gives the button a debounced listener that calls onViewClicked. The button is kept in a field so
 * that unbind can remove its listener. Unbind throws if the binding was already cleared.
 */
package com.elrono.activity.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.quadanix.mobileapp.R;

public class DoctorDeleteActivity_ViewBinding implements Unbinder {
  private DoctorDeleteActivity target;

  private View deleteButton;

  @UiThread
  public DoctorDeleteActivity_ViewBinding(DoctorDeleteActivity target) {
    // Starts the lookup at the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorDeleteActivity_ViewBinding(final DoctorDeleteActivity target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.quadanix.mobileapp.R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, com.quadanix.mobileapp.R.id.delete, "method 'onViewClicked'");
    deleteButton = view;
    // Debouncing keeps a rapid double tap from sending removeContact twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorDeleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;

    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
