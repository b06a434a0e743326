/*
 * Shows a centered, wrap-content progress dialog inflated from a layout, optionally replacing the
 * layout's message text. Static factories either just create the dialog or create and show it at
 * once, and touches outside the dialog do not cancel it.
 */
package com.elrono.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadanix.mobileapp.R;

public class LoadingDialog extends Dialog {

  private ProgressBar progressBar;

  private LoadingDialog(Context context) {
    // A null message keeps whatever text the layout itself defines.
    this(context, null);
  }

  public static LoadingDialog showLoading(Context context) {
    LoadingDialog dialog = new LoadingDialog(context);
    dialog.show();
    return dialog;
  }

  public static LoadingDialog createLoading(Context context) {
    return new LoadingDialog(context);
  }

  private LoadingDialog(Context context, String msg) {
    super(context, R.style.dialog_loading);
    View loadView = View.inflate(context, R.layout.location_track_dialog_loading, null);
    progressBar = loadView.findViewById(R.id.animProgress);
    if (msg != null) {
      ((TextView) loadView.findViewById(R.id.msg)).setText(msg);
    }
    setContentView(loadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    Window window = getWindow();
    // lp is the window's own attribute object, so these edits size and center the window itself.
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.CENTER;
    onWindowAttributesChanged(lp);
    // Only outside touches are blocked; setCancelable is left at its default, so back can still
    // cancel.
    setCanceledOnTouchOutside(false);
  }

  public static LoadingDialog createLoadingWithMessage(Context context, String msg) {
    return new LoadingDialog(context, msg);
  }

  public static LoadingDialog showLoadingWithMessage(Context context, String msg) {
    LoadingDialog dialog = new LoadingDialog(context, msg);
    dialog.show();
    return dialog;
  }

  /**
   * Gives callers the ProgressBar found by R.id.animProgress in the inflated layout.
   */
  public ProgressBar getProgressBar() {
    return progressBar;
  }
}
