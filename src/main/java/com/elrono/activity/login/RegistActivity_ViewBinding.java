/*
 * Connects `RegistActivity` to its layout: it looks up the required views by id and stores them in
 * the activity's fields. It also attaches debounced click listeners that call `onAttributionSel`,
 * `onClick`, `getCode` and `regist`. The clickable views are kept here so that `unbind` can remove
 * their listeners and clear every reference.
 */
package com.elrono.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity activity;

  private View attributionView;

  private View privacyView;

  private View codeButton;

  private View registButton;

  /**
   * Binds against the activity's decor view, so the layout must already be set.
   */
  @UiThread

  public RegistActivity_ViewBinding(RegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

@UiThread

  public RegistActivity_ViewBinding(RegistActivity target, View source) {
    super();
    this.activity = target;
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field \'mobile\'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field \'code\'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field \'password\'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field \'checkbox\'", CheckBox.class);
    // One lookup serves both the `tvAttribution` field and its click handler, with the cast
    // checked separately.
    View view = Utils.findRequiredView(source, R.id.tv_attribution, "field \'tvAttribution\' and method \'onAttributionSel\'");
    target.tvAttribution = Utils.castView(view, R.id.tv_attribution, "field \'tvAttribution\'", TextView.class);
    this.attributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onAttributionSel();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method \'onClick\'");
    this.privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code, "method \'getCode\'");
    this.codeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        // The clicked view is cast to `TextView` because `getCode` takes one; a view of another
        // type fails this cast.
        target.getCode(Utils.castParam(clicked, "doClick", 0, "getCode", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.regist, "method \'regist\'");
    this.registButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.regist();
      }
    });
  }

/**
 * Only one call is allowed per binding; a second call throws because `activity` was already
 * cleared.
 */
@Override
@CallSuper

  public void unbind() {
    RegistActivity target = this.activity;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.activity = null;
    target.mobile = null;
    target.code = null;
    target.password = null;
    target.checkbox = null;
    target.tvAttribution = null;
    this.attributionView.setOnClickListener(null);
    this.attributionView = null;
    this.privacyView.setOnClickListener(null);
    this.privacyView = null;
    this.codeButton.setOnClickListener(null);
    this.codeButton = null;
    this.registButton.setOnClickListener(null);
    this.registButton = null;
  }
}
