/*
 * Multi-type quick adapter bound to the base view holder; subclasses map each item type to a
 * layout with addItemType and fill rows in convert.
 */
package com.elrono.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class MultiItemQuickAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    public MultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void addItemType(int type, @LayoutRes int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    @Override
    protected abstract void convert(BaseViewHolder helper, T item);
}
