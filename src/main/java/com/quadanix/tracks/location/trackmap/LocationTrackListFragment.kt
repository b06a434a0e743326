/*
 * Shows a location track as a vertical timeline list. initData fetches the track from a view model
 * built from the id and date arguments. fillSpace then inserts spacer rows between back-to-back
 * REMAIN entries, and the adapter's data is replaced on the main thread. The inner adapter picks
 * one of three row layouts by item type. PASS rows get one line with a tinted marker. REMAIN rows
 * get two line segments from computeTimelinePositions plus start, end and duration text. Spacer
 * rows get a bare line.
 */
package com.quadanix.tracks.location.trackmap

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.vipulasri.timelineview.TimelineView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.quadanix.tracks.location.R
import com.quadanix.tracks.location.constants.TrackRoutes
import com.quadanix.tracks.location.data.LBSLocation
import com.quadanix.tracks.location.data.LocationTrack
import com.elrono.util.DateUtils
import com.quadanix.tracks.location.loading.DrawableHelper
import com.quadanix.tracks.location.loading.bindView
import com.quadanix.tracks.location.loading.loadingFromDialog
import com.quadanix.tracks.location.ui.base.BaseFragment
import com.elrono.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date

@Route(name = "列表形式展示轨迹", path = TrackRoutes.PATH_TRACKS_LIST)
class LocationTrackListFragment : BaseFragment() {
    override val layoutId: Int
        get() = R.layout.location_track_list_fragment

    companion object {
        /**
         * Picks the initLine arguments for a REMAIN row's two TimelineView segments from its row
         * index and the list size. A single row gets 1 and 2, the first row 1 and 0, the last row
         * 0 and 2, and any middle row 0 and 0. For example, with size 4, index 3 gives 0 to 2 and
         * index 1 gives 0 to 0.
         */
        private fun computeTimelinePositions(
            index: Int,
            collectionSize: Int
        ): Pair<Int, Int> {
            return when {
                collectionSize == 1 -> {
                    1 to 2
                }
                index == 0 -> {
                    1 to 0
                }
                index == collectionSize - 1 -> {
                    0 to 2
                }
                else -> 0 to 0
            }
        }
    }

    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    private lateinit var adapter: BaseQuickAdapter<LocationTrack.Result, BaseViewHolder>
    /**
     * Built on first use, which happens when mViewModel is first read, because
     * ViewModelProviders.of takes the factory eagerly. Throws IllegalArgumentException if the id
     * or date argument is missing or empty, so the fragment must be opened with both.
     */
    private val viewModelFactory: LocationTrackViewModelFactory by lazy {
        val argumentsId = arguments?.getString(TrackRoutes.EXTRA_ID)
        val argumentsDate = arguments?.getString(TrackRoutes.EXTRA_DATE)
        if (argumentsId.isNullOrEmpty()) {
            throw IllegalArgumentException("id is must not be null")
        }
        if (argumentsDate.isNullOrEmpty()) {
            throw IllegalArgumentException("date is must not be null")
        }
        LocationTrackViewModelFactory(argumentsId, argumentsDate)
    }

    /**
     * Scoped to the host activity when attached, so fragments of that activity share one instance,
     * and only the factory arguments of whichever fragment creates it first take effect. Falls
     * back to the fragment's own store when there is no activity.
     */
    private val mViewModel: LocationTrackListViewModel by lazy {
        val activity = activity
        return@lazy if (activity != null) {
            ViewModelProviders.of(activity, viewModelFactory).get(LocationTrackListViewModel::class.java)
        } else {
            ViewModelProviders.of(this, viewModelFactory).get(LocationTrackListViewModel::class.java)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        val context = view.context
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = LocationTrackAdapter()
        recyclerView.adapter = adapter
    }


    override fun initData() {
        super.initData()
        val viewModel = mViewModel
        val dialog = LoadingDialog.createLoadingWithMessage(activity, getString(R.string.location_track_request_location_ing))
        // Runs fillSpace before switching to the main thread, wraps the request with the loading
        // dialog, and disposes at ON_DESTROY so a late result never reaches a destroyed view. The
        // subscriber receives either a value or an error; on error the value is null and the list
        // stays unchanged.
        viewModel.locationTrack()
            .map(this::fillSpace)
            .compose(loadingFromDialog<LocationTrack>(dialog))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable<LocationTrack>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { it, _ ->
                if (it != null) {
                    adapter.replaceData(it.result)
                }
            }
    }

    /**
     * Inserts LocationTrack.Result.SPACE between each pair of adjacent REMAIN results and leaves
     * every other pair as is. For example, REMAIN, REMAIN, PASS, REMAIN becomes REMAIN, SPACE,
     * REMAIN, PASS, REMAIN. Returns a copy of the track with the new list, and an empty result
     * stays empty.
     */
    private fun fillSpace(track: LocationTrack): LocationTrack {
        val fullResult: MutableList<LocationTrack.Result> = ArrayList()
        var lastResult: LocationTrack.Result? = null
        for (result in track.result) {
            if (lastResult != null && (result.locationType == LBSLocation.LocationType.REMAIN && lastResult.locationType == LBSLocation.LocationType.REMAIN)) {
                fullResult.add(LocationTrack.Result.SPACE)
            }
            fullResult.add(result)
            lastResult = result
        }
        return track.copy(result = fullResult)
    }

    private inner class LocationTrackAdapter : BaseMultiItemQuickAdapter<LocationTrack.Result, BaseViewHolder>(null) {
        init {
            addItemType(
                LBSLocation.LocationType.PASS.ordinal,
                R.layout.location_track_item_history_track_pass_layout
            )
            addItemType(
                LBSLocation.LocationType.REMAIN.ordinal,
                R.layout.location_track_item_history_track_remain_layout
            )
            // Spacer layout, matched by the -1 item type that convert checks before binding
            // anything else.
            addItemType(-1, R.layout.location_track_item_history_track_space_layout)
        }

        override fun convert(holder: BaseViewHolder, item: LocationTrack.Result) {
            val itemType = item.getItemType()
            // Spacer rows draw only a plain line with no marker and return before the address and
            // times are bound.
            if (itemType == -1) {
                val timelineView = holder.getView<TimelineView>(R.id.timelineView)
                timelineView.initLine(0)
                timelineView.setMarker(null)
                return
            }
            holder.setText(R.id.tv_address, item.address)
            val locationType = item.locationType
            // Position and size both count spacer and PASS rows. So a REMAIN row only gets the
            // first or last line values when no other row sits before or after it.
            val position = holder.layoutPosition
            val size = getItemCount()
            if (locationType == LBSLocation.LocationType.PASS) {
                holder.setText(R.id.tv_time, item.time?.formatDate())
                val drawableType = TimelineView.getTimeLineViewType(position, size)
                val timelineView = holder.getView<TimelineView>(R.id.timelineView)
                timelineView.initLine(drawableType)
                val context = timelineView.getContext()
                // Each PASS marker is the inactive marker icon tinted with a fixed color, rebuilt
                // on every bind.
                val drawable: Drawable? =
                    DrawableHelper.tintedDrawable(context, R.drawable.location_track_ic_marker_inactive, Color.parseColor("#99C446"))
                timelineView.setMarker(drawable)
            } else if (locationType == LBSLocation.LocationType.REMAIN) {
                val (first, second) = computeTimelinePositions(position, size)
                holder.getView<TimelineView>(R.id.timelineView1).initLine(first)
                holder.getView<TimelineView>(R.id.timelineView2).initLine(second)
                holder.setText(R.id.tv_time_created, item.timeCreated?.formatDate())
                holder.setText(R.id.tv_time_updated, item.timeUpdated?.formatDate())
                holder.setText(R.id.tv_remain, item.remain?.formatRemainTime())
            }
        }

        private fun Date.formatDate(): String {
            return DateUtils.formatDate(this, "MM-dd HH:mm")
        }

        /**
         * Treats the value as minutes. 60 gives the one-hour text, 1 to 59 the minutes text, and
         * zero or below the under-one-minute text. Anything above 60 is split into hours and
         * minutes: 135 becomes 2 and 15, and 120 prints 2 hours and 0 minutes.
         */
        private fun Long.formatRemainTime(): String {
            return when (this) {
                60L -> {
                    "停留1小时"
                }
                in 1..59 -> {
                    "停留${this}分钟"
                }
                in Long.MIN_VALUE..0L -> {
                    "停留少于1分钟"
                }
                else -> {
                    val hours = this / 60
                    val minutes = this % 60
                    "停留${hours}小时${minutes}分钟"
                }
            }
        }
    }


}
