/*
 * Binds XmPlayerActivity's fields to views looked up by id and sends clicks on the left, play and
 * right views to its onViewClicked. The lookups fail on missing views, so binding needs the
 * activity's layout in place. unbind reverses the binding once, clearing the fields and the click
 * listeners.
 */
package com.elrono.activity.xima;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class XmPlayerActivity_ViewBinding implements Unbinder {
  private XmPlayerActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the target fields
   * are cleared.
   */
  private View ivLeftView;

  private View ivPlayView;

  private View ivRightView;

  @UiThread
  public XmPlayerActivity_ViewBinding(XmPlayerActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XmPlayerActivity_ViewBinding(final XmPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that message.
    target.ivImgae = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImgae'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener drops further clicks until the main thread runs the re-enable it
    // posts, so a quick double tap leads to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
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
    XmPlayerActivity target = this.target;
    // A second unbind throws, because target is cleared here the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImgae = null;
    target.seekBar = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.ivLeft = null;
    target.ivPlay = null;
    target.ivRight = null;

    // Removing the listeners drops the anonymous classes that hold the target.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
