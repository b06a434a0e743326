/*
 * Quick adapter whose holders are ZViewHolder instances, created in createBaseViewHolder, so
 * subclasses bind rows in convert with the extra tag helper.
 */
package com.elrono.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class ZQuickAdapter<T> extends BaseQuickAdapter<T, ZViewHolder> {


    public ZQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public ZQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected ZViewHolder createBaseViewHolder(View view) {
        // Every holder this adapter builds is a ZViewHolder, which matches convert's parameter
        // type.
        return new ZViewHolder(view);
    }

    @Override
    protected abstract void convert(@NonNull ZViewHolder helper, T item);
}
