/*
 * Connects a WardDetailActivity to its layout. The constructor looks up each view by resource id
 * and stores it in the matching field of the activity. Clicks on fourteen views go to the
 * activity's single onViewClicked(View) handler, so that handler can only tell them apart by the
 * view it receives. Each clickable view is also kept in a private field here so that unbind can
 * detach its listener later. Binding has to run once the layout holding these ids is in place, and
 * unbind may be called only once.
 */
package com.elrono.activity.ward;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class WardDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind clears it. A null value here means the bindings were
   * already released.
   */
  private WardDetailActivity target;

  /**
   * Every field from here down to viewLlAaf follows one pattern: it holds one click target only so
   * that unbind can remove that target's listener.
   */
  private View viewLlDevice;

  private View viewTvContact;

  private View viewLlIotDevice;

  private View viewLlHead;

  private View viewLlRelation;

  private View viewLlPassword;

  private View viewLlDoctor;

  private View viewLlStreet;

  private View viewTvShift;

  private View viewTvOther;

  private View viewTvControl;

  private View viewTvBook;

  private View viewTvTel;

  private View viewLlAaf;

  @UiThread
  public WardDetailActivity_ViewBinding(WardDetailActivity target) {
    // Binds against the window's decor view, so each id is searched through the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WardDetailActivity_ViewBinding(final WardDetailActivity target, View source) {
    this.target = target;

    // Reused for each click target. It takes the found view, which is then stored in the matching
    // holder field before its listener is set.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view is not of the given class. A layout change therefore fails here rather
    // than later with a null field.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    // ll_device is both a field on the activity and a click target, so its description names both.
    // It is kept as a plain View with no cast.
    view = Utils.findRequiredView(source, R.id.ll_device, "field 'llDevice' and method 'onViewClicked'");
    target.llDevice = view;
    viewLlDevice = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click target shares this handler, and the clicked view is passed through unchanged
        // so its id can be used to branch.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onViewClicked'");
    // The view is looked up once and then cast, because the same instance serves both as the
    // TextView field and as the listener's target.
    target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", TextView.class);
    viewTvContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRelationTitle = Utils.findRequiredViewAsType(source, R.id.tv_relation_title, "field 'tvRelationTitle'", TextView.class);
    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tvDoctor'", TextView.class);
    target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'tvStreet'", TextView.class);
    // llInfo, llChild and llService are bound as plain Views with no click handling.
    target.llInfo = Utils.findRequiredView(source, R.id.ll_info, "field 'llInfo'");
    target.llChild = Utils.findRequiredView(source, R.id.ll_child, "field 'llChild'");
    target.llService = Utils.findRequiredView(source, R.id.ll_service, "field 'llService'");
    view = Utils.findRequiredView(source, R.id.ll_iot_device, "field 'llIotDevice' and method 'onViewClicked'");
    target.llIotDevice = view;
    viewLlIotDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field tvAafStatus is filled from the tv_aaf id, not from an id matching its own name.
    target.tvAafStatus = Utils.findRequiredViewAsType(source, R.id.tv_aaf, "field 'tvAafStatus'", TextView.class);
    target.tvIotDevice = Utils.findRequiredViewAsType(source, R.id.tv_iot_device, "field 'tvIotDevice'", TextView.class);
    // From here on the targets have no field on the activity. They exist only to route clicks, so
    // the description mentions just the method.
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'onViewClicked'");
    viewLlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_relation, "method 'onViewClicked'");
    viewLlRelation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_password, "method 'onViewClicked'");
    viewLlPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_doctor, "method 'onViewClicked'");
    viewLlDoctor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_street, "method 'onViewClicked'");
    viewLlStreet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shift, "method 'onViewClicked'");
    viewTvShift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other, "method 'onViewClicked'");
    viewTvOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_control, "method 'onViewClicked'");
    viewTvControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book, "method 'onViewClicked'");
    viewTvBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "method 'onViewClicked'");
    viewTvTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aaf, "method 'onViewClicked'");
    viewLlAaf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WardDetailActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields below, so the guard above trips on any later call.
    this.target = null;

    // Dropping the activity's view references lets the views be collected even if the activity
    // object itself lives on.
    target.ivIcon = null;
    target.tvName = null;
    target.tvInfo = null;
    target.tvRelation = null;
    target.tvDevice = null;
    target.llDevice = null;
    target.tvContact = null;
    target.tvRelationTitle = null;
    target.tvDoctor = null;
    target.tvStreet = null;
    target.llInfo = null;
    target.llChild = null;
    target.llService = null;
    target.llIotDevice = null;
    target.tvAafStatus = null;
    target.tvIotDevice = null;

    // Each listener reaches the activity through its captured target, so removing the listener
    // breaks that link before the holder field is nulled.
    viewLlDevice.setOnClickListener(null);
    viewLlDevice = null;
    viewTvContact.setOnClickListener(null);
    viewTvContact = null;
    viewLlIotDevice.setOnClickListener(null);
    viewLlIotDevice = null;
    viewLlHead.setOnClickListener(null);
    viewLlHead = null;
    viewLlRelation.setOnClickListener(null);
    viewLlRelation = null;
    viewLlPassword.setOnClickListener(null);
    viewLlPassword = null;
    viewLlDoctor.setOnClickListener(null);
    viewLlDoctor = null;
    viewLlStreet.setOnClickListener(null);
    viewLlStreet = null;
    viewTvShift.setOnClickListener(null);
    viewTvShift = null;
    viewTvOther.setOnClickListener(null);
    viewTvOther = null;
    viewTvControl.setOnClickListener(null);
    viewTvControl = null;
    viewTvBook.setOnClickListener(null);
    viewTvBook = null;
    viewTvTel.setOnClickListener(null);
    viewTvTel = null;
    viewLlAaf.setOnClickListener(null);
    viewLlAaf = null;
  }
}
