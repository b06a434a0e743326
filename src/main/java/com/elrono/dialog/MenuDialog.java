/*
 * Shows a full-width drop-down popup under an anchor view with three menu entries. A click on any
 * entry goes to an optional listener and then closes the popup.
 */
package com.elrono.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;

public class MenuDialog extends PopupWindow {

  View anchorView;
  View.OnClickListener clickListener;

  public MenuDialog(View anchorView) {
    super(anchorView.getContext());
    this.anchorView = anchorView;
    View contentView = View.inflate(anchorView.getContext(), R.layout.dialog_menu, null);
    setFocusable(true);
    // Fully transparent, so only the inflated layout is visible.
    ColorDrawable dw = new ColorDrawable(0x00000000);
    this.setBackgroundDrawable(dw);
    setContentView(contentView);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

    ButterKnife.bind(this,contentView);


  }

  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @OnClick({R.id.group, R.id.add, R.id.scan})
  public void onClick(View v) {
    // A null listener is allowed; the popup still closes.
    if(clickListener!=null) {
      clickListener.onClick(v);
    }
    dismiss();
  }

  public void showMenu() {

    // Positioned below the anchor given to the constructor.
    showAsDropDown(anchorView);
  }
}
