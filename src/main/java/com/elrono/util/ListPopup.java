/*
 * Builds and shows a bottom-anchored popup list. setItems stores the labels and a selection
 * callback; show then inflates dialog_pop, inserts one centered TextView per label and opens a
 * focusable PopupWindow nearly as wide as the screen. setItems must be called before show, because
 * show iterates items and item clicks call listener. While the popup is open the activity window
 * is dimmed to 75% alpha, and the dismiss listener restores full opacity however the popup closes.
 */
package com.elrono.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadanix.mobileapp.R;

/// 弹窗 用于展示列表类型
/// 用builder模式构造
public class ListPopup {

    private Activity activity;
    /**
     * showPopup creates a new window on every show call; the cancel and item click lambdas read
     * this field when clicked, so they dismiss the most recent popup.
     */
    private PopupWindow popupWindow;
    private LinearLayout contentView;
    private String[] items;
    private OnItemSelectListener listener;

    public ListPopup(Activity activity) {
        this.activity = activity;
    }

    public static ListPopup create(Activity activity) {
        return new ListPopup(activity);
    }

    public void show() {
        // Inflated afresh with no parent on each call, so calling show again does not pile up
        // earlier items.
        contentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_pop, null);

        // 取消
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> popupWindow.dismiss());

        // An empty items array leaves only the inflated layout's own views; a null array fails
        // here.
        for (int i = 0; i < items.length; i++) {
            TextView textView = new TextView(contentView.getContext());
            textView.setText(items[i]);
            styleItem(textView);
            // The loop index is copied because the lambda can capture only an effectively final
            // value.
            int index = i;
            textView.setOnClickListener(v -> {
                listener.onItemSelect(index);
                popupWindow.dismiss();
            });
            // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height; the 1-pixel top and bottom
            // margins space the items apart.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(0, 1, 0, 1);

            // Inserting at childCount - 1 keeps the layout's last child at the bottom: with items
            // A and B the order becomes A, B, then that child.
            contentView.addView(textView, contentView.getChildCount() - 1, layoutParams);
        }

        // Screen width minus 50 pixels, e.g. 1080 gives a 1030-pixel popup.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth() - 50;
        showPopup(contentView, width);
    }

    public ListPopup setItems(String[] items, OnItemSelectListener listener) {
        this.items = items;
        this.listener = listener;
        return this;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

    private void styleItem(TextView textView) {
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.chart_bg_white);
        int padding = (int) activity.getResources().getDimension(R.dimen.ten);
        textView.setPadding(0, padding, 0, padding);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private void showPopup(View view, int width) {
        setWindowAlpha(0.75f);
        popupWindow = new PopupWindow(activity);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setContentView(view);
        popupWindow.setWidth(width);
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside the popup or the back key dismiss
        // it, which also runs the dismiss listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 10);
        // Registered after showing, but it still runs on every later dismiss and undoes the 0.75
        // dimming.
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1.0f));
    }
}
