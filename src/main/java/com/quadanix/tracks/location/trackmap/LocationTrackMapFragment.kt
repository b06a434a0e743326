/*
 * Shows one day's location track on a map. The map-loaded callback emits into a subject, and the
 * list view model's cached track request is subscribed only after that, so drawing waits for the
 * map. Tracks are drawn on the main thread as a dotted red line plus one marker per point, and
 * each middle marker is rotated toward the next point. Tapping a marker opens an info window with
 * its title, and tapping the map or the window closes it.
 */
package com.quadanix.tracks.location.trackmap

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.CoordUtil
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.quadanix.tracks.location.R
import com.quadanix.tracks.location.data.GPS
import com.quadanix.tracks.location.data.LocationTrack
import com.quadanix.tracks.location.ui.base.BaseFragment
import com.quadanix.tracks.location.loading.bindView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.pow
import kotlin.math.sqrt

@Route(path = "/locationTrack/tracks/map", name = "以地图形式展示当天轨迹")
internal class LocationTrackMapFragment : BaseFragment() {
    private val mapView: MapView by bindView(R.id.mapView)
    private val baiduMap: BaiduMap
        get() = mapView.map

    /**
     * Replays its latest value, so a subscription made after the map has loaded still starts at
     * once.
     */
    private val loadMapSubject = BehaviorSubject.create<Unit>()

    /**
     * Built on first use from the fragment arguments. Throws IllegalArgumentException when
     * extra_id or extra_date is missing or empty.
     */
    private val viewModelFactory: LocationTrackViewModelFactory by lazy {
        val id = arguments?.getString("extra_id")
        val date = arguments?.getString("extra_date")
        if (id.isNullOrEmpty()) throw IllegalArgumentException("id is must not be null")
        if (date.isNullOrEmpty()) throw IllegalArgumentException("date is must not be null")
        LocationTrackViewModelFactory(id, date)
    }

    private val mViewModel: LocationTrackListViewModel by lazy {
        // Scoped to the activity when one is attached, so fragments in that activity share one
        // track cache. Otherwise it is scoped to this fragment.
        activity?.let { ViewModelProviders.of(it, viewModelFactory).get(LocationTrackListViewModel::class.java) }
                ?: ViewModelProviders.of(this, viewModelFactory).get(LocationTrackListViewModel::class.java)
    }

    private lateinit var viewModel: LocationTrackMapViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(LocationTrackMapViewModel::class.java)

        // Tracks are drawn only once the map has finished loading
        mViewModel.locationTrack()
                .delaySubscription(loadMapSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<LocationTrack>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { t1: LocationTrack?, _: Throwable? ->
                    t1?.run {
                        drawTracks(this)
                    }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map view's lifecycle is forwarded by hand: created here, then resumed, paused and
        // destroyed from the matching fragment callbacks.
        mapView.onCreate(context, savedInstanceState)
        mapView.showScaleControl(true)
        baiduMap.setOnMapLoadedCallback {
            loadMapSubject.onNext(Unit)
        }
        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng?) {
                baiduMap.hideInfoWindow()
            }

            override fun onMapPoiClick(mapPoi: MapPoi?): Boolean {
                return false
            }
        })
        baiduMap.setOnMarkerClickListener { marker ->
            val location = marker.extraInfo.getParcelable<GPS>("location")
            // With no context, no window is shown and the listener returns false.
            context?.apply {
                val btn = Button(this)
                val padding = this@LocationTrackMapFragment.resources.getDimensionPixelOffset(R.dimen.location_track_activity_horizontal_margin)
                btn.setPadding(padding, 0, padding, 0)
                btn.text = marker.title
                btn.setTextColor(ContextCompat.getColor(this, R.color.location_track_black))
                btn.setBackgroundResource(R.drawable.location_track_popup)
                val ll = marker.position
                val window = InfoWindow(btn, ll, -47)
                baiduMap.showInfoWindow(window)
                btn.setOnClickListener {
                    baiduMap.hideInfoWindow()
                }
                return@setOnMarkerClickListener true
            }
            return@setOnMarkerClickListener false
        }
        val mUiSettings = baiduMap.uiSettings
        mUiSettings.isCompassEnabled = true
    }

    override val layoutId: Int
        get() = R.layout.location_track_map_fragment

    private fun drawTracks(locationTrack: LocationTrack) {
        // Results that convert to null are dropped, so indexes below count only usable points.
        val gpses = locationTrack.result.mapNotNull {
            it.toGps()
        }.toList()

        val points = gpses.map {
            LatLng(it.x, it.y)
        }

        // A line needs two or more points. A single point gets only a marker.
        if (points.size > 1) {
            val options = PolylineOptions()
                    .points(points)
                    .dottedLine(true)
                    .color(Color.RED)
                    .width(5)

            baiduMap.addOverlay(options)
        }

        val markers = gpses.mapIndexed { i, it ->
            val icon = when (i) {
                // With a single point, index 0 is also the last index, and the start icon wins
                // because this branch is checked first.
                0 -> BitmapDescriptorFactory.fromResource(R.drawable.location_track_ic_sm_start)
                gpses.lastIndex -> BitmapDescriptorFactory.fromResource(R.drawable.location_track_ic_sm_end)
                else -> BitmapDescriptorFactory.fromResource(R.drawable.location_track_ic_sm_lt_normal)
            }
            // End points stay unrotated, which also keeps gpses[i + 1] inside the list. A middle
            // point i is turned toward point i + 1.
            val angle = if (i == 0 || i == gpses.lastIndex) 0.0f else angle(it, gpses[i + 1])
            val bundle = Bundle()
            bundle.putParcelable("location", it)
            val option = MarkerOptions()
                    .extraInfo(bundle)
                    .position(LatLng(it.x, it.y))
                    .title(it.address)
                    .icon(icon)
                    .yOffset(icon.bitmap.height / 2)
                    .rotate(angle)
            option
        }

        baiduMap.addOverlays(markers)

        // Zoom is 19 unless the map already sits at 19 or more. For example, a current zoom of 20
        // keeps 20, and a current zoom of 15 gives 19.
        val startZoom = 19f
        var zoom = startZoom
        baiduMap.mapStatus?.run {
            this.zoom?.let {
                if (it >= startZoom)
                    zoom = it
            }
        }
        if (points.isNotEmpty()) {
            // Centres on the first point, then the bounds update refits the view so every point
            // lies within the map view's current width and height.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(points[0], zoom))
            val builder = LatLngBounds.Builder()
            for (point in points) {
                builder.include(point)
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.width, mapView.height))
        } else {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom))
        }
    }

    /**
     * @return 起始坐标到终点坐标的角度,
     */
    fun angle(location1: GPS, location2: GPS): Float {
        //经纬坐标转像素坐标
        val s = CoordUtil.ll2point(LatLng(location1.x, location1.y))
        // Both points are converted to pixel coordinates, so the angle follows the on-screen
        // direction.
        val e = CoordUtil.ll2point(LatLng(location2.x, location2.y))

        val x = abs(e.x - s.x).toDouble()
        val y = abs(e.y - s.y).toDouble()
        val z = sqrt((x.pow(2) + y.pow(2)))
        var cos = y / z
        // asin of the y share of the distance gives 0 to 90 degrees. For example, deltas 3 and 4
        // give z 5 and asin(0.8), about 53.1.
        val digress = asin(cos) * 180 / Math.PI
        var temp = abs(digress)
        // The signs of the deltas pick the quadrant. With a base of 45, larger x and y give 45,
        // smaller x with larger y gives 135, and both smaller give 225. Anything else, including
        // an equal x or y, gives 360 minus the base, here 315.
        temp = when {
            e.x > s.x && e.y > s.y -> temp
            e.x < s.x && e.y > s.y -> 180 - temp
            e.x < s.x && e.y < s.y -> 180 + temp
            else -> 360 - temp
        }

        return temp.toFloat()
    }

}
