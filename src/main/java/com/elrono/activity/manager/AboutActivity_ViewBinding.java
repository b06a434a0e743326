/*
 * Wires AboutActivity to its layout. The constructor finds the version label and four clickable
 * views under a root view, stores the label in the activity's field, and attaches listeners that
 * forward clicks to the activity's two onViewClicked methods. The four views are kept in fields so
 * that unbind can remove their listeners and drop every reference. Unbind may run only once per
 * binding.
 */
package com.elrono.activity.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View versionLayout;

  private View taobaoButton;

  private View weidianButton;

  private View websiteButton;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no root given, the lookup starts at the window's decor view, so the activity's content
    // view must already be set when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_version, "method 'onViewClicked'");
    versionLayout = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // dispatched, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The three link views share the one-argument handler and pass it the clicked view, whose id
    // selects the address to open.
    view = Utils.findRequiredView(source, R.id.tv_tb, "method 'onViewClicked'");
    taobaoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wd, "method 'onViewClicked'");
    weidianButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xx, "method 'onViewClicked'");
    websiteButton = view;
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
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws, instead of clearing fields and
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;

    versionLayout.setOnClickListener(null);
    versionLayout = null;
    taobaoButton.setOnClickListener(null);
    taobaoButton = null;
    weidianButton.setOnClickListener(null);
    weidianButton = null;
    websiteButton.setOnClickListener(null);
    websiteButton = null;
  }
}
