/*
 * Binds InputImeiActivity's skip, title and IMEI views to its fields, and sends taps on the skip
 * and next views to onViewClicked through debouncing listeners. unbind reverses this once,
 * clearing the fields and the listeners.
 */
package com.elrono.activity.ward;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class InputImeiActivity_ViewBinding implements Unbinder {
  private InputImeiActivity target;

  /**
   * Kept so unbind can detach the listeners from the skip and next views.
   */
  private View skipView;

  private View nextView;

  @UiThread
  public InputImeiActivity_ViewBinding(InputImeiActivity target) {
    // Looks the views up from the activity window's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputImeiActivity_ViewBinding(final InputImeiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etImei = Utils.findRequiredViewAsType(source, R.id.et_imei, "field 'etImei'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second call throw instead of nulling the fields again.
    InputImeiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.tvTitle = null;
    target.etImei = null;

    skipView.setOnClickListener(null);
    skipView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
