/*
 * Pager adapter over a fixed list of views in which each page object is the view itself, which is
 * why isViewFromObject checks identity.
 */
package com.elrono.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List<? extends View> views;

    public ViewListPagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view that is still attached to the container is brought to the front instead of being
        // added a second time.
        if (view.getParent() == null) container.addView(view);
        else view.bringToFront();
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = views.indexOf(object);
        // Views no longer in the list report POSITION_NONE, so notifyDataSetChanged removes their
        // pages.
        if (index == -1) return POSITION_NONE;
        return index;
    }
}
