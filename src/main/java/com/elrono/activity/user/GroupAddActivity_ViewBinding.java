/*
 * Binds the RecyclerView with id recycler_view from the layout into GroupAddActivity's
 * recyclerView field, and clears that field again on unbind.
 */
package com.elrono.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class GroupAddActivity_ViewBinding implements Unbinder {
  private GroupAddActivity target;

  @UiThread
  public GroupAddActivity_ViewBinding(GroupAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    GroupAddActivity target = this.target;
    // A second unbind throws because target is nulled on the first call. The local copy keeps the
    // activity reachable while its field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }

  @UiThread
  public GroupAddActivity_ViewBinding(GroupAddActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }
}
