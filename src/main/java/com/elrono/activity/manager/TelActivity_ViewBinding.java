/*
 * Connects TelActivity's eight TextView fields to their layout views and sends clicks on the four
 * row layouts to onViewClicked. The row views are kept in fields so unbind can remove their
 * listeners and drop them along with the activity's view references.
 */
package com.elrono.activity.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class TelActivity_ViewBinding implements Unbinder {
    private TelActivity target;

    private View wardLayout;
    private View neighborLayout;
    private View familyLayout;
    private View friendsLayout;

    @UiThread
    public TelActivity_ViewBinding(TelActivity mActivity) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(mActivity, mActivity.getWindow().getDecorView());
    }

    @UiThread
    public TelActivity_ViewBinding(TelActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if an id is missing or has
        // another view type, so the layout must contain all eight ids.
        target.tvWard = Utils.findRequiredViewAsType(source, R.id.tv_ward, "field 'tvWard'", TextView.class);
        target.tvNeighbor = Utils.findRequiredViewAsType(source, R.id.tv_neighbor, "field 'tvNeighbor'", TextView.class);
        target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
        target.tvFriends = Utils.findRequiredViewAsType(source, R.id.tv_friends, "field 'tvFriends'", TextView.class);
        target.tvWardN = Utils.findRequiredViewAsType(source, R.id.tv_ward_n, "field 'tvWardN'", TextView.class);
        target.tvNeighborN = Utils.findRequiredViewAsType(source, R.id.tv_neighbor_n, "field 'tvNeighborN'", TextView.class);
        target.tvFamilyN = Utils.findRequiredViewAsType(source, R.id.tv_family_n, "field 'tvFamilyN'", TextView.class);
        target.tvFriendsN = Utils.findRequiredViewAsType(source, R.id.tv_friends_n, "field 'tvFriendsN'", TextView.class);

        // Each row gets its own DebouncingOnClickListener, which ignores clicks after the first
        // until the main thread has run again, so a quick double tap is delivered once.
        wardLayout = Utils.findRequiredView(source, R.id.ll_ward, "method 'onViewClicked'");
        wardLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four rows call the same handler, which tells them apart by the view's tag
                // rather than its id.
                target.onViewClicked(v);
            }
        });
        neighborLayout = Utils.findRequiredView(source, R.id.ll_neighbor, "method 'onViewClicked'");
        neighborLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        familyLayout = Utils.findRequiredView(source, R.id.ll_family, "method 'onViewClicked'");
        familyLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        friendsLayout = Utils.findRequiredView(source, R.id.ll_friends, "method 'onViewClicked'");
        friendsLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TelActivity target = this.target;
        // target is cleared first, so calling unbind a second time throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWard = null;
        target.tvNeighbor = null;
        target.tvFamily = null;
        target.tvFriends = null;
        target.tvWardN = null;
        target.tvNeighborN = null;
        target.tvFamilyN = null;
        target.tvFriendsN = null;

        // Removing each listener releases the anonymous class, which holds a reference to the
        // activity.
        wardLayout.setOnClickListener(null);
        wardLayout = null;
        neighborLayout.setOnClickListener(null);
        neighborLayout = null;
        familyLayout.setOnClickListener(null);
        familyLayout = null;
        friendsLayout.setOnClickListener(null);
        friendsLayout = null;
    }
}
