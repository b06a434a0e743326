/*
 * Supplies fragment_char_group as this fragment's layout and declares a single RecyclerView field
 * that the matching view binding class fills from that layout.
 */
package com.elrono.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quadanix.mobileapp.R;
import com.elrono.fragment.base.BaseFragment;

public class CharGroupFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_char_group;
    }
}
