/*
 * Looks up WardAddActivity's views in a root view, stores them in the activity's fields, and sends
 * clicks from eleven of those views to the activity's onViewClicked. The constructor does all
 * lookups at once and keeps each clickable view in a private field of its own. unbind later uses
 * those fields to detach the listeners, and it nulls out every activity field the constructor set.
 * Binding must happen after the activity's layout is in place, and unbind may run only once per
 * instance.
 */
package com.elrono.activity.ward;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WardAddActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private WardAddActivity target;

  /**
   * Each view* field holds a view that got a click listener. The ll_name, ll_sex, ll_birth,
   * ll_idNo and ll_relation rows have no activity field, so without these fields unbind could not
   * reach them to remove the listener.
   */
  private View viewTvSkip;

  private View viewIvBack;

  private View viewLlDevice;

  private View viewLlHead;

  private View viewLlAddress;

  private View viewLlPassword;

  private View viewLlName;

  private View viewLlSex;

  private View viewLlBirth;

  private View viewLlIdNo;

  private View viewLlRelation;

  @UiThread
  public WardAddActivity_ViewBinding(WardAddActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WardAddActivity_ViewBinding(final WardAddActivity target, View source) {
    this.target = target;

    View view;
    target.ivImgae = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImgae'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    target.tvAddres = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddres'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.tvImei = Utils.findRequiredViewAsType(source, R.id.tv_imei, "field 'tvImei'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    // Looks the view up once, then both casts it into the field and keeps it for the listener, so
    // the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewTvSkip = view;
    // The debouncing listener swallows a repeat tap that arrives before the previous click has
    // been dispatched, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device, "field 'llDevice' and method 'onViewClicked'");
    target.llDevice = Utils.castView(view, R.id.ll_device, "field 'llDevice'", LinearLayout.class);
    viewLlDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onViewClicked'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    viewLlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddres' and method 'onViewClicked'");
    target.llAddres = Utils.castView(view, R.id.ll_address, "field 'llAddres'", LinearLayout.class);
    viewLlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_password, "field 'llPw' and method 'onViewClicked'");
    target.llPw = Utils.castView(view, R.id.ll_password, "field 'llPw'", LinearLayout.class);
    viewLlPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vline = Utils.findRequiredView(source, R.id.v_line, "field 'vline'");
    target.tvIdNo = Utils.findRequiredViewAsType(source, R.id.tv_idNo, "field 'tvIdNo'", TextView.class);
    // These rows only route clicks; the activity keeps no reference to them.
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
    view = Utils.findRequiredView(source, R.id.ll_relation, "method 'onViewClicked'");
    viewLlRelation = view;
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
    WardAddActivity target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this instance no longer refers to the activity, even if a later step
    // throws.
    this.target = null;

    // Nulls every activity field set in the constructor, so the activity holds no views after
    // unbinding.
    target.ivImgae = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBirth = null;
    target.tvAddres = null;
    target.tvRelation = null;
    target.tvImei = null;
    target.tvPassword = null;
    target.tvSkip = null;
    target.tvNext = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.llDevice = null;
    target.llHead = null;
    target.llAddres = null;
    target.llPw = null;
    target.vline = null;
    target.tvIdNo = null;

    // Removes each listener before dropping the view, because the listener object captures the
    // activity and would keep it reachable from the view.
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlDevice.setOnClickListener(null);
    viewLlDevice = null;
    viewLlHead.setOnClickListener(null);
    viewLlHead = null;
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
    viewLlPassword.setOnClickListener(null);
    viewLlPassword = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewLlSex.setOnClickListener(null);
    viewLlSex = null;
    viewLlBirth.setOnClickListener(null);
    viewLlBirth = null;
    viewLlIdNo.setOnClickListener(null);
    viewLlIdNo = null;
    viewLlRelation.setOnClickListener(null);
    viewLlRelation = null;
  }
}
