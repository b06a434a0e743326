/*
 * Binds GroupDetail's recycler_view and exit button into its fields and sends exit clicks through
 * a debouncing listener to the activity's exit method. unbind undoes all of this.
 */
package com.elrono.activity.user;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class GroupDetail_ViewBinding implements Unbinder {
  private GroupDetail target;

  private View exitView;

  @UiThread
  public GroupDetail_ViewBinding(GroupDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    GroupDetail target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.exit = null;

    // The listener is detached through the kept exitView, because the target's exit field is
    // already null at this point.
    exitView.setOnClickListener(null);
    exitView = null;
  }

  @UiThread
  public GroupDetail_ViewBinding(final GroupDetail target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'exit'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", Button.class);
    exitView = view;
    // DebouncingOnClickListener drops taps that follow too quickly, so rapid repeat taps reach
    // exit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
  }
}
