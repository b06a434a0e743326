/*
 * Inflates each item of the adapter's main layout and, when a menu layout is set, wraps it in a
 * ZSwipeHorizontalMenuLayout that holds the menu on its right side. getItemView sends item
 * creation through inflateItemWithMenu, which inflates the row and hands it to wrapWithSwipeMenu.
 * Other layouts fall back to the parent adapter, and recycled wrapped rows get their menu closed.
 */
package com.elrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.quadanix.mobileapp.R;

import java.util.List;

public abstract class BaseSwipeMenuAdapter<T> extends ZQuickAdapter<T> {
    @LayoutRes
    private int menuResId;

    public BaseSwipeMenuAdapter(@LayoutRes int layoutResId, @LayoutRes int menuResId, List<T> data) {
        super(layoutResId, data);
        this.menuResId = menuResId;
    }

    public BaseSwipeMenuAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseSwipeMenuAdapter(List<T> data) {
        super(data);
    }

    public int getMenuResId() {
        return menuResId;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Only the adapter's own item layout is wrapped; other layout ids go to the parent adapter
        // unchanged.
        if (layoutResId == this.mLayoutResId) {
            return inflateItemWithMenu(layoutResId, getMenuResId(), parent, parent.getContext());
        }
        return super.getItemView(layoutResId, parent);
    }

    public static View wrapWithSwipeMenu(@NonNull View contentView, @LayoutRes int menuResId, @NonNull Context context) {
        // With no menu, the content view itself is returned, so the row is a plain view.
        if (menuResId == 0) return contentView;
        LayoutInflater inflater = LayoutInflater.from(context);
        ZSwipeHorizontalMenuLayout sml = new ZSwipeHorizontalMenuLayout(context);
        // The wrapper becomes the RecyclerView child, so it takes the full width and the height of
        // the row.
        sml.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        View menu = inflater.inflate(menuResId, sml, false);
        menu.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // contentView的id变为R.id.smContentView，这是onFinishInflate内要求的
        contentView.setId(R.id.smContentView);
        // 菜单view的id变为R.id.smMenuViewRight，这是onFinishInflate内要求的
        menu.setId(R.id.smMenuViewRight);

        sml.addView(contentView);
        sml.addView(menu);
        // Views added in code never get onFinishInflate from an inflater, so it is called here,
        // once both children exist and carry the ids it needs.
        sml.onFinishInflate();
        return sml;
    }

    public static View inflateItemWithMenu(@LayoutRes int itemResId, @LayoutRes int menuResId, @Nullable ViewGroup parent, @NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent is passed only so the row's XML layout params resolve; attachToRoot is false
        // because the RecyclerView attaches the view itself.
        View item = inflater.inflate(itemResId, parent, false);
        return wrapWithSwipeMenu(item, menuResId, context);
    }

    @Override
    public void onViewRecycled(@NonNull ZViewHolder helper) {
        super.onViewRecycled(helper);
        View itemView = helper.itemView;
        // Only wrapped items get closeMenu() on recycle; unwrapped items are skipped.
        if (itemView instanceof SwipeHorizontalMenuLayout) {
            ((SwipeHorizontalMenuLayout) itemView).closeMenu();
        }
    }
}
