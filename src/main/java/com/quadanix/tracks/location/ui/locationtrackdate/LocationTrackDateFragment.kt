/*
 * initView attaches the adapter; initData builds a view model for the person, loads the dates
 * behind a loading dialog and puts them in the adapter. Tapping a date opens the track screen for
 * the person and that date.
 */
package com.quadanix.tracks.location.ui.locationtrackdate

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrono.dialog.LoadingDialog
import com.quadanix.tracks.location.R
import com.quadanix.tracks.location.constants.TrackRoutes
import com.quadanix.tracks.location.loading.bindView
import com.quadanix.tracks.location.loading.loadingFromDialog
import com.quadanix.tracks.location.ui.base.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The dates on which the person (argument extra_id) has a track; a date opens that day's track.
 */
@Route(name = "某人有轨迹的日期列表", path = TrackRoutes.PATH_TRACK_DATES_LIST)
class LocationTrackDateFragment : BaseFragment() {
    override val layoutId: Int
        get() = R.layout.location_track_date_fragment

    /**
     * Looked up on first use, which is in initView, after the view exists.
     */
    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    /**
     * The adapter lives as long as the fragment and is attached again to each new RecyclerView.
     */
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.location_track_date_item, null) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_date, item)
            // The listener is set again at each bind, so a recycled row always opens its current
            // date.
            holder.itemView.setOnClickListener {
                ARouter.getInstance().build(TrackRoutes.PATH_TRACKS)
                        .withString(TrackRoutes.EXTRA_ID, person)
                        .withString(TrackRoutes.EXTRA_DATE, item)
                        .navigation(activity)
            }
        }
    }

    /**
     * Read from the arguments at each use; empty when the extra is missing.
     */
    private val person: String
        get() = arguments?.getString(TrackRoutes.EXTRA_ID) ?: ""

    override fun initView(view: View) {
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // The factory runs only when no view model exists yet for this fragment, so a kept view
        // model keeps the person it was made with.
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T = LocationTrackDateViewModel(person) as T
        }).get(LocationTrackDateViewModel::class.java)
        viewModel.loadTrackDates()
                .compose(loadingFromDialog<List<String>>(LoadingDialog.createLoading(requireContext())))
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<List<String>>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { dates, _ ->
                    adapter.setEmptyView(R.layout.empty_view, recyclerView)
                    // A failed load gives null dates, so the list empties and the empty view
                    // shows.
                    adapter.replaceData(dates ?: emptyList())
                }
    }
}
