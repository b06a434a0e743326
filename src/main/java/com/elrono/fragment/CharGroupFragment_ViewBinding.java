/*
 * Assigns CharGroupFragment's recyclerView from the view with id recycler_view under the given
 * root view, and sets it back to null in unbind.
 */
package com.elrono.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class CharGroupFragment_ViewBinding implements Unbinder {
  private CharGroupFragment target;

  @UiThread
  public CharGroupFragment_ViewBinding(CharGroupFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharGroupFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
