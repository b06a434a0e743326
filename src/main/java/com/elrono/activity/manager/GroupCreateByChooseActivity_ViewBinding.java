/*
 * Connects the activity's recyclerView field to the view with id recycler_view and clears it again
 * on unbind. The one-argument constructor looks the view up in the window's decor view. unbind
 * works once; a second call throws IllegalStateException because target is already null.
 */
package com.elrono.activity.manager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class GroupCreateByChooseActivity_ViewBinding implements Unbinder {
  private GroupCreateByChooseActivity target;

  @UiThread
  public GroupCreateByChooseActivity_ViewBinding(GroupCreateByChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCreateByChooseActivity_ViewBinding(GroupCreateByChooseActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCreateByChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
