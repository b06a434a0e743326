/*
 * Hosts the sub-conversation list fragment declared in its layout and sets the screen title.
 */
package com.elrono.activity.user;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.imkit.SubConversationListFragment;

public class SubConversationListActivtiy extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_conversation;
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.subConversationListActivtiy_title));
        // The fragment comes from the layout with id subconversationlist rather than from a
        // transaction.
        SubConversationListFragment subConversationListFragment = (SubConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.subconversationlist);
    }
}
