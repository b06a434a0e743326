/*
 * Shows a guardian-channels list by placing its fragment in the layout container, and turns the
 * header's right button into an add action that forwards clicks to that fragment, found by its
 * tag.
 */
package com.elrono.channel.ui

import android.os.Bundle
import android.view.View

import com.quadanix.mobileapp.R
import com.elrono.activity.base.BaseActivity
import com.elrono.channel.ui.guardianchannels.GuardianChannelsFragment

class GuardianChannelsActivity : BaseActivity() {
    companion object {
        private const val fragmentTag = "GuardianChannelsFragment"
    }

    override fun getLayoutId()=R.layout.guardian_channels_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.userInfoActivity_guardian_channel)
        // On recreation the fragment manager restores the existing fragment, so it is only added
        // on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, GuardianChannelsFragment.newInstance(), fragmentTag)
                    .commit()
        }

        // 右侧添加按钮
        rightButton.run {
            visibility = View.VISIBLE
            setText(R.string.add)
            setOnClickListener {
                val fm = supportFragmentManager
                // Looks the fragment up by the same tag it was added with.
                val f = fm.findFragmentByTag(fragmentTag)
                // If the fragment is not found, or is not a GuardianChannelsFragment, the click
                // does nothing.
                if (f is GuardianChannelsFragment) {
                    f.onAddClick(this@GuardianChannelsActivity)
                }
            }
        }
    }
}
