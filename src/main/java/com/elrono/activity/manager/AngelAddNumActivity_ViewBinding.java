/*
 * Binds AngelAddNumActivity's name and phone text fields from a root view and clears them in
 * unbind, which throws if the binding was already cleared.
 */
package com.elrono.activity.manager;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class AngelAddNumActivity_ViewBinding implements Unbinder {
  private AngelAddNumActivity target;

  @UiThread
  public AngelAddNumActivity_ViewBinding(AngelAddNumActivity target) {
    // Starts the lookup at the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AngelAddNumActivity_ViewBinding(AngelAddNumActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AngelAddNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etTel = null;
  }
}
