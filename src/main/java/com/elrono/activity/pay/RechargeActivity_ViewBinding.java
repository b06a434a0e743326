/*
 * Binds the views of a recharge screen into a RechargeActivity and sends their clicks back to it.
 * The constructor finds each required view under a root view, casts it to the declared widget type
 * and writes it into the activity's fields. Seven of those views (five preset amount buttons, the
 * other-amount button and submit) also get a debouncing click listener that calls the activity's
 * single onClick with the clicked view. These clickable views are kept in private fields so unbind
 * can detach their listeners; unbind clears everything and works once per binding.
 */
package com.elrono.activity.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private RechargeActivity target;

  /**
   * These hold the clickable views only so unbind can remove their listeners; the activity's own
   * fields are nulled separately.
   */
  private View pay1View;
  private View pay2View;
  private View pay3View;
  private View pay4View;
  private View pay5View;
  private View payOtherView;
  private View paySubmitView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // The window's decor view is the lookup root, so every bound id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.pay_1, "field 'pay1' and method 'onClick'");
    target.pay1 = Utils.castView(view, R.id.pay_1, "field 'pay1'", TextView.class);
    pay1View = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it already handled, so a
    // rapid double tap reaches onClick once. All seven listeners call the same onClick, which must
    // tell the buttons apart by the passed view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_2, "field 'pay2' and method 'onClick'");
    target.pay2 = Utils.castView(view, R.id.pay_2, "field 'pay2'", TextView.class);
    pay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_3, "field 'pay3' and method 'onClick'");
    target.pay3 = Utils.castView(view, R.id.pay_3, "field 'pay3'", TextView.class);
    pay3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_4, "field 'pay4' and method 'onClick'");
    target.pay4 = Utils.castView(view, R.id.pay_4, "field 'pay4'", TextView.class);
    pay4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_5, "field 'pay5' and method 'onClick'");
    target.pay5 = Utils.castView(view, R.id.pay_5, "field 'pay5'", TextView.class);
    pay5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_other, "field 'payOther' and method 'onClick'");
    target.payOther = Utils.castView(view, R.id.pay_other, "field 'payOther'", TextView.class);
    payOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handling are found and cast in one call; a wrong widget type fails here
    // with the description string.
    target.payOtherNum = Utils.findRequiredViewAsType(source, R.id.pay_other_edit, "field 'payOtherNum'", EditText.class);
    target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
    target.payOrig = Utils.findRequiredViewAsType(source, R.id.pay_orig, "field 'payOrig'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_submit, "field 'paySubmit' and method 'onClick'");
    target.paySubmit = Utils.castView(view, R.id.pay_submit, "field 'paySubmit'", TextView.class);
    paySubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.payDiscount = Utils.findRequiredViewAsType(source, R.id.pay_discount, "field 'payDiscount'", TextView.class);
    // Bound as a plain View, so no cast is done.
    target.llJjsj = Utils.findRequiredView(source, R.id.ll_jjsj, "field 'llJjsj'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_jjsj, "field 'progressBar'", ProgressBar.class);
    target.tvJjsj = Utils.findRequiredViewAsType(source, R.id.tv_jjsj, "field 'tvJjsj'", TextView.class);
    target.tvPb = Utils.findRequiredViewAsType(source, R.id.tv_pb, "field 'tvPb'", TextView.class);
    target.tvMessageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'tvMessageCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind fails fast because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pay1 = null;
    target.pay2 = null;
    target.pay3 = null;
    target.pay4 = null;
    target.pay5 = null;
    target.payOther = null;
    target.payOtherNum = null;
    target.payNum = null;
    target.payOrig = null;
    target.paySubmit = null;
    target.payDiscount = null;
    target.llJjsj = null;
    target.progressBar = null;
    target.tvJjsj = null;
    target.tvPb = null;
    target.tvMessageCount = null;

    // Removing each listener drops the view's reference to an anonymous listener that holds the
    // activity.
    pay1View.setOnClickListener(null);
    pay1View = null;
    pay2View.setOnClickListener(null);
    pay2View = null;
    pay3View.setOnClickListener(null);
    pay3View = null;
    pay4View.setOnClickListener(null);
    pay4View = null;
    pay5View.setOnClickListener(null);
    pay5View = null;
    payOtherView.setOnClickListener(null);
    payOtherView = null;
    paySubmitView.setOnClickListener(null);
    paySubmitView = null;
  }
}
