/*
 * initView reads the person and date, reuses or creates the list and map fragments, wires the
 * right button to toggle them, and watches the activity-scoped view model's track, swapping in the
 * empty view when a loaded track has no entries.
 */
package com.quadanix.tracks.location.trackmap

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quadanix.tracks.location.R
import com.quadanix.tracks.location.constants.TrackRoutes
import com.quadanix.tracks.location.data.LocationTrack
import com.quadanix.tracks.location.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * One day's track (extras extra_id, extra_date): the timeline list, or the map through the right
 * button; both fragments share this activity's LocationTrackListViewModel. A day without entries
 * shows the empty view.
 */
@Route(name = "展示某人当天的轨迹", path = TrackRoutes.PATH_TRACKS)
class LocationTrackActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.location_track_activity

    private lateinit var list: Fragment
    private lateinit var map: Fragment

    override fun initView() {
        // A missing extra becomes an empty string and is passed on as is.
        val id = intent.getStringExtra(TrackRoutes.EXTRA_ID) ?: ""
        val date = intent.getStringExtra(TrackRoutes.EXTRA_DATE) ?: ""
        title = date
        // After recreation the FragmentManager has already restored both fragments, so they are
        // found by tag rather than added twice.
        val restored = supportFragmentManager.findFragmentByTag(TrackRoutes.PATH_TRACKS_LIST)
        list = restored ?: fragment(TrackRoutes.PATH_TRACKS_LIST, id, date)
        map = supportFragmentManager.findFragmentByTag(TrackRoutes.PATH_TRACKS_MAP) ?: fragment(TrackRoutes.PATH_TRACKS_MAP, id, date)
        if (restored == null) {
            // Both fragments are added in one transaction with the map hidden, so the list's tag
            // stands for both; hide and show keep each one's state.
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, list, TrackRoutes.PATH_TRACKS_LIST)
                    .add(R.id.container, map, TrackRoutes.PATH_TRACKS_MAP)
                    .hide(map)
                    .commit()
        }
        rightButton?.visibility = View.VISIBLE
        rightButton?.setText(R.string.location_track_map)
        rightButton?.setOnClickListener {
            // The list's visibility picks the direction; e.g. the first tap hides the list, shows
            // the map and relabels the button to offer the list.
            val showMap = list.isVisible
            supportFragmentManager.beginTransaction().hide(if (showMap) list else map).show(if (showMap) map else list).commit()
            rightButton?.setText(if (showMap) R.string.location_track_list else R.string.location_track_map)
        }
        ViewModelProviders.of(this, LocationTrackViewModelFactory(id, date)).get(LocationTrackListViewModel::class.java)
                .locationTrack()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposable<LocationTrack>())
                .subscribe { track, _ ->
                    if (track != null && track.result.isEmpty()) {
                        // A failed load gives a null track and leaves the screen as it is; only a
                        // loaded empty result switches to the empty view.
                        findViewById<View>(R.id.empty).visibility = View.VISIBLE
                        findViewById<View>(R.id.container).visibility = View.GONE
                        rightButton?.visibility = View.GONE
                    }
                }
    }

    private fun fragment(path: String, id: String, date: String): Fragment =
            ARouter.getInstance().build(path)
                    .withString(TrackRoutes.EXTRA_ID, id)
                    .withString(TrackRoutes.EXTRA_DATE, date)
                    .navigation(this) as Fragment
}
