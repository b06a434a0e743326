/*
 * Connects a WardInfoActivity to its layout. Nine views are looked up by id into the activity's
 * fields, and clicks on nine row containers are routed to its single onViewClicked(View) handler.
 * The row views are held here only so that unbind can detach their listeners. unbind also nulls
 * the activity's fields and may run only once.
 */
package com.elrono.activity.ward;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WardInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which uses it as the guard against clearing twice.
   */
  private WardInfoActivity target;

  /**
   * One holder per clickable row, kept only for unbind. None of these rows is a field on the
   * activity.
   */
  private View viewLlIcon;

  private View viewLlName;

  private View viewLlSex;

  private View viewLlBirth;

  private View viewLlIdNo;

  private View viewLlTel;

  private View viewLlAddress;

  private View viewLlVoice;

  private View viewLlSos;

  @UiThread
  public WardInfoActivity_ViewBinding(WardInfoActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WardInfoActivity_ViewBinding(final WardInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each view must match its class: iv_icon must be a CircleImageView and the tv_ ids TextViews.
    // A missing id or a different class throws IllegalStateException naming the quoted field.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.tvSos = Utils.findRequiredViewAsType(source, R.id.tv_sos, "field 'tvSos'", TextView.class);
    target.tvIdNo = Utils.findRequiredViewAsType(source, R.id.tv_idNo, "field 'tvIdNo'", TextView.class);
    // Every row binds the same way: it is found, kept in its holder, and given a debounced
    // listener that forwards the clicked view, so onViewClicked tells rows apart by id.
    view = Utils.findRequiredView(source, R.id.ll_icon, "method 'onViewClicked'");
    viewLlIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClicked'");
    viewLlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClicked'");
    viewLlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birth, "method 'onViewClicked'");
    viewLlBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_idNo, "method 'onViewClicked'");
    viewLlIdNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tel, "method 'onViewClicked'");
    viewLlTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
    viewLlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice, "method 'onViewClicked'");
    viewLlVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sos, "method 'onViewClicked'");
    viewLlSos = view;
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
    WardInfoActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the views be collected even if the activity object outlives its layout.
    target.ivIcon = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBirth = null;
    target.tvTel = null;
    target.tvAddress = null;
    target.tvVoice = null;
    target.tvSos = null;
    target.tvIdNo = null;

    // The listeners reach the activity through their captured target, so each is removed before
    // its holder is dropped.
    viewLlIcon.setOnClickListener(null);
    viewLlIcon = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewLlSex.setOnClickListener(null);
    viewLlSex = null;
    viewLlBirth.setOnClickListener(null);
    viewLlBirth = null;
    viewLlIdNo.setOnClickListener(null);
    viewLlIdNo = null;
    viewLlTel.setOnClickListener(null);
    viewLlTel = null;
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
    viewLlVoice.setOnClickListener(null);
    viewLlVoice = null;
    viewLlSos.setOnClickListener(null);
    viewLlSos = null;
  }
}
