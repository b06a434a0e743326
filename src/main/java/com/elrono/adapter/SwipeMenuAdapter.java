/*
 * Swipe-menu adapter that uses the delete layout as its default menu and registers the delete view
 * for child clicks on every bind.
 */
package com.elrono.adapter;

import androidx.annotation.NonNull;

import com.quadanix.mobileapp.R;

import java.util.List;

public abstract class SwipeMenuAdapter<T> extends BaseSwipeMenuAdapter<T> {
    public SwipeMenuAdapter(int layoutResId, List<T> data) {
        this(layoutResId, R.layout.item_delete, data);
    }

    public SwipeMenuAdapter(int layoutResId, int menuResId, List<T> data) {
        super(layoutResId, menuResId, data);
    }

    public SwipeMenuAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void onBindViewHolder(@NonNull ZViewHolder helper, int positions, @NonNull List<Object> payloads) {
        super.onBindViewHolder(helper, positions, payloads);
        // Lets the adapter's item-child click listener receive taps on the delete button.
        helper.addOnClickListener(R.id.delete);
    }
}
