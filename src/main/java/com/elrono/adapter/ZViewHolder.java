/*
 * View holder that adds getViewTag, which returns the tag of the child view with the given id.
 */
package com.elrono.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class ZViewHolder extends BaseViewHolder {
    public ZViewHolder(View itemView) {
        super(itemView);
    }

    public Object getViewTag(int id) {
        return getView(id).getTag();
    }
}
