/*
 * Hosts the date list fragment, which it resolves through ARouter by PATH_TRACK_DATES_LIST, and
 * forwards the EXTRA_ID string from the launching intent as that fragment's argument.
 */
package com.quadanix.tracks.location

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quadanix.tracks.location.constants.TrackRoutes
import com.quadanix.tracks.location.ui.base.BaseActivity

@Route(name = "展示某人位置跟踪信息的所有日期", path = TrackRoutes.PATH_TRACK_DATES)
class LocationTrackDateActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.location_track_date_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is only created the first time. After recreation the fragment manager
        // restores the existing one, and a second replace would throw away its restored state.
        if (savedInstanceState == null) {
            val fragment = (ARouter.getInstance().build(TrackRoutes.PATH_TRACK_DATES_LIST)
                .withString(TrackRoutes.EXTRA_ID, intent.getStringExtra(TrackRoutes.EXTRA_ID))
                .navigation(this) as Fragment)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        }
    }
}
