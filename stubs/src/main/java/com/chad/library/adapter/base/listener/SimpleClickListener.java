// Stand-in for BaseRecyclerViewAdapterHelper (BRVAH) 2.x, which our Maven registry does not serve.
// Written by us from the app's calls; only what the app uses.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Added to a RecyclerView whose adapter is a BaseQuickAdapter, it watches touches (never consuming
 * them) and reports taps and long presses on item rows. A touch on a child registered with
 * BaseViewHolder.addOnClickListener is a child click (or child long click) with that child;
 * otherwise it is an item click with the row's view. Positions are item positions; header, empty
 * and load-more rows are not reported.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    public static final String TAG = "SimpleClickListener";

    private RecyclerView recyclerView;
    /** The adapter of the last dispatched touch (subclasses may set it first). */
    protected BaseQuickAdapter baseQuickAdapter;
    private GestureDetector gestureDetector;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    dispatch(event, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    dispatch(event, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent event, boolean longPress) {
        View itemView = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (itemView == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
        if (!(viewHolder instanceof BaseViewHolder)) {
            return;
        }
        BaseQuickAdapter adapter = baseQuickAdapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int position = viewHolder.getBindingAdapterPosition() - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        View child = findChildClickView((BaseViewHolder) viewHolder, event.getX(), event.getY());
        if (child != null) {
            // A long press on a child registered with addOnClickListener is reported here as a
            // child long click; BRVAH reports child long clicks only for ids registered with
            // addOnLongClickListener and gives an item long click otherwise.
            if (longPress) {
                onItemChildLongClick(adapter, child, position);
            } else {
                onItemChildClick(adapter, child, position);
            }
        } else if (longPress) {
            onItemLongClick(adapter, itemView, position);
        } else {
            onItemClick(adapter, itemView, position);
        }
    }

    /** The shown, enabled child-click view under (x, y) in the RecyclerView's coordinates. */
    private View findChildClickView(BaseViewHolder holder, float x, float y) {
        Rect rect = new Rect();
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.getView(id);
            if (view == null || !view.isShown() || !view.isEnabled()) {
                continue;
            }
            view.getDrawingRect(rect);
            recyclerView.offsetDescendantRectToMyCoords(view, rect);
            if (rect.contains((int) x, (int) y)) {
                return view;
            }
        }
        return null;
    }
}
