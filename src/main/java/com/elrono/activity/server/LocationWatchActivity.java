package com.elrono.activity.server;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.quadanix.mobileapp.R;
import com.quadanix.tracks.location.data.GPS;
import com.quadanix.tracks.location.data.HardwareStatus;
import com.quadanix.tracks.location.data.LBSLocation;
import com.elrono.activity.MainActivity;
import com.elrono.activity.address.LBSTrackActivity;
import com.elrono.activity.address.LocationMapActivity;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DateSerializer;
import com.elrono.util.DateUtils;
import com.elrono.widget.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.elrono.extensions.AutoDisposeKt.autoDisposable;
import static com.elrono.extensions.RxExtensionsKt.disposeSafely;
import static com.elrono.util.geo.GeoCodeKt.reverseGeoCode;

/**
 * Shows where one person was last located on a Baidu map. Opening it sends a location push for
 * that person. It then polls for locations reported since that moment and centres the map on the
 * first entry of each result list.
 */
public class LocationWatchActivity extends LocationMapActivity {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.toggle)
    TextView toggle;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.battery)
    TextView battery;
    @BindView(R.id.mapView)
    MapView mapView;

    Person person;

    /**
     * True when no Person came with the intent. Back then starts MainActivity, since there is no
     * caller screen to return to.
     */
    private boolean standalone;

    private LBSLocation currentLocation;

    /**
     * Null means no result has arrived yet for the current push. The push chain and the polling
     * step both read this null check.
     */
    private List<LBSLocation> locations;
    private Disposable requestDisposable;
    private Disposable pushDisposable;

    /**
     * Time in ms of the last push. reload() refuses a new push within 60 s of it. It starts at 0,
     * so the first reload always passes.
     */
    private long lastRequestTime = 0L;

    @SuppressLint("CheckResult")
    private void loadLocation() {
        Log.d(className, "getLBSLocation() called");
        // An empty or null id throws IllegalStateException rather than sending a push for nobody.
        final String id = person.getId();
        if (TextUtils.isEmpty(id)) {
            throw new IllegalStateException("person id is must not be null");
        }
        startLocationPush(id);
    }

    private void openTrackDates() {
        ARouter.getInstance().build("/locationTrack/trackDates")
                .withString("extra_id", person.getId())
                .navigation(this);
    }

    private void showPerson() {
        AvatarUtils.loadAvatar(person.getHeadImg(), head);
        this.name.setText(person.getName());

        loadLocation();
    }

    /**
     * get(0) is unchecked, so a non-null list must hold at least one element.
     */
    private void handleLocations(List<LBSLocation> locations) {
        this.locations = locations;
        if (locations != null) {
            LBSLocation lbsLocation = locations.get(0);
            this.currentLocation = lbsLocation;
            GPS gps = lbsLocation.getLocation();
            // Only a GPS fix clears the throttle, so reload works at once. After a network fix the
            // 60 s wait still applies.
            if (gps != null && gps.isGps()) {
                lastRequestTime = 0L;
            }
            showOnMap(lbsLocation);
        }
    }

    @Override
    public MapView createMapView() {
        return mapView;
    }

    /**
     * With a Person extra the screen fills at once. Otherwise it reads a String id at extra index
     * 1 and fetches the person. Without an id it goes to MainActivity.
     */
    @Override
    protected void initView() {
        super.initView();
        person = getIntentData(Person.class);
        if (person == null) {
            this.standalone = true;
            String personId = getIntentData(String.class, 1);
            if (!TextUtils.isEmpty(personId)) {
                // The push is sent only after the fetched person arrives, because loadLocation
                // needs person.getId().
                ApiServiceFactory.getInstance().getPersonRx(personId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(autoDisposable(this))
                        .subscribe(person -> {
                            this.person = person;
                            showPerson();
                        }, ErrorHandler::handle);
            } else {
                startActivityWithData(MainActivity.class);
            }
        } else {
            this.standalone = false;
            showPerson();
        }

        toggle.setOnClickListener(v -> openTrackDates());

        final BaiduMap baiduMap = getBaiduMap();
        baiduMap.setOnMarkerClickListener(markerClickListener);
        baiduMap.setOnMapClickListener(mapClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one addressList() uses. A picked LBSLocation is only drawn;
        // polling state is left as is.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            LBSLocation lbsLocation = getResultData(data, LBSLocation.class);
            if (lbsLocation != null) {
                showOnMap(lbsLocation);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (standalone) {
            startActivityWithData(MainActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_watch;
    }

    /**
     * Both chains are disposed so a late result cannot touch views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        final BaiduMap baiduMap = getBaiduMap();
        baiduMap.removeMarkerClickListener(markerClickListener);

        super.onDestroy();
        disposeSafely(pushDisposable);
        disposeSafely(requestDisposable);
    }

    @OnClick(R.id.menu)
    public void addressList() {
        startActivityForResultWithData(0, LBSTrackActivity.class, person);
    }

    @OnClick(R.id.reload)
    public void reload() {
        Log.d(className, "reload() called");
        // A reload within 60 000 ms (one minute) only shows a toast. With the last push at t, a
        // reload at t+45 s is refused and one at t+61 s sends a new push.
        if (System.currentTimeMillis() - lastRequestTime < 60_000) {
            ToastUtils.showToast(R.string.locationWatchActivity_toast_request_sent);
            return;
        }
        // Both chains are dropped before restarting, so one push and one poll exist at a time.
        disposeSafely(pushDisposable);
        disposeSafely(requestDisposable);
        loadLocation();
    }

    /**
     * All four fields are cleared first, so nothing from an earlier location survives. Without GPS
     * data they stay blank.
     */
    private void showLocation(@NonNull final LBSLocation currentLocation) {
        this.currentLocation = currentLocation;

        type.setText(null);
        time.setText(null);
        address.setText(null);
        battery.setText(null);

        final GPS gps = currentLocation.getLocation();
        if (gps == null) {
            return;
        }

        if (gps.isGps()) {
            type.setText(R.string.locationWatchActivity_type_gps);
        } else {
            type.setText(R.string.locationWatchActivity_type_net);
        }

        final Date date = currentLocation.getUpdatedAt();
        if (date != null) {
            time.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
        }

        final String address = gps.address;
        if (!TextUtils.isEmpty(address)) {
            // Address "X" is shown as "X附近".
            this.address.setText(String.format("%s附近", address));
        }

        final HardwareStatus hardwareStatus = currentLocation.getHardwareStatus();
        if (hardwareStatus != null) {
            final String battery = hardwareStatus.getBattery();
            if (!TextUtils.isEmpty(battery)) {
                // The doubled %% prints a literal percent sign, so "80" is shown as "电量：80%".
                this.battery.setText(String.format("电量：%s%%", battery));
            }
        }
    }

    /**
     * True only when the first entry has GPS data from a GPS fix. The list must not be empty,
     * since get(0) is unchecked.
     */
    private boolean isFirstGps(@NonNull List<LBSLocation> lbsLocations) {
        boolean isGps = false;
        final LBSLocation lbsLocation = lbsLocations.get(0);
        if (lbsLocation != null) {
            final GPS gps = lbsLocation.getLocation();
            if (gps != null && gps.isGps()) {
                isGps = true;
            }
        }
        return isGps;
    }

    /**
     * Does nothing without GPS data. Otherwise it clears all overlays, so only the latest marker
     * and circle remain.
     */
    public void showOnMap(LBSLocation lbsLocation) {
        final GPS gps = lbsLocation.getLocation();
        if (gps == null) {
            return;
        }
        showLocation(lbsLocation);

        baiduMap.clear();

        // LatLng takes latitude first, so x is read as latitude and y as longitude.
        LatLng latlng = new LatLng(gps.x, gps.y);
        MapStatus mapStatus = baiduMap.getMapStatus();
        // Zoom never goes below 18. A user at 20 stays at 20; one at 12 is moved to 18.
        float zoom = mapStatus == null ? 18 : baiduMap.getMapStatus().zoom;
        if (zoom < 18) {
            zoom = 18;
        }

        MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
        mapStatusBuilder.target(latlng).zoom(zoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));

        CircleOptions circleOptions = new CircleOptions()
                .center(latlng)
                .radius(100)
                .fillColor(androidx.core.content.ContextCompat.getColor(this, R.color.location_track_route_navi_sensor_fill_color))
                .stroke(new Stroke(1, androidx.core.content.ContextCompat.getColor(this, R.color.location_track_route_navi_sensor_stoke_color)));
        baiduMap.addOverlay(circleOptions);

        // The marker title is the address, which the marker click listener shows as popup text.
        Bundle bundle = new Bundle();
        bundle.putParcelable("Location", gps);

        MarkerOptions markerOption = new MarkerOptions()
                .extraInfo(bundle)
                .position(latlng)
                .title(gps.address)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
        baiduMap.addOverlay(markerOption);
    }

    /**
     * 发送获取位置push
     */
    private void startLocationPush(final String id) {
        // The capture of now comes before the push is sent. Polling then asks for locations since
        // that moment, so older ones are not shown as new.
        Log.d(className, "startLoopSendGetLocationPush() called with: id = [" + id + "]");
        final long now = System.currentTimeMillis();
        // The AtomicBoolean lets the body run once only, so polling starts once however often this
        // is called. Null gives the notified toast; a throwable gives the offline toast.
        final Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {

            private final AtomicBoolean notified = new AtomicBoolean(false);

            @Override
            public void accept(Throwable throwable) {
                if (notified.compareAndSet(false, true)) {
                    runOnUiThread(() -> startLocationPolling(id, now));

                    if (throwable == null) {
                        ToastUtils.showToast(R.string.locationWatchActivity_toast_have_notified);
                    } else {
                        ToastUtils.showToast(R.string.locationWatchActivity_toast_pupillus_offline);
                    }
                }
            }
        };

        // Kept in pushDisposable so reload(), onDestroy() and the poll's DismissingConsumer can
        // dispose it.
        pushDisposable = ApiServiceFactory.getInstance().getLocationByTrack(id)
                .subscribeOn(Schedulers.io())
                .doOnEvent(errorConsumer)
                .onErrorComplete()
                .repeatWhen(flow -> flow.zipWith(
                        Flowable.just(0, 10, 15, 25, 40),
                        (o, integer) -> integer
                ).flatMap(integer -> Flowable.timer(integer, TimeUnit.SECONDS)).takeWhile(x -> locations == null))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(s -> {
                    // Clears the last result, stamps the throttle time and drops any earlier poll.
                    locations = null;
                    lastRequestTime = now;
                    disposeSafely(requestDisposable);
                })
                .doOnComplete(() -> {
                    // Drops the poll and reports the person as offline.
                    disposeSafely(requestDisposable);
                    ToastUtils.showToast(R.string.locationWatchActivity_toast_pupillus_offline);
                })
                .as(autoDisposable(this))
                .subscribe(Functions.EMPTY_ACTION, Functions.ERROR_CONSUMER);
    }

    /**
     * Accepts null. True only for a non-empty list whose first entry has GPS data.
     */
    private boolean hasLocation(@Nullable List<LBSLocation> lbsLocations) {
        boolean hasLocation = false;
        if (lbsLocations != null && !lbsLocations.isEmpty()) {
            final LBSLocation lbsLocation = lbsLocations.get(0);
            if (lbsLocation != null && lbsLocation.getLocation() != null) {
                hasLocation = true;
            }
        }
        return hasLocation;
    }

    /**
     * The since-time sent to getLocationsSince uses the shared DateSerializer formatter.
     */
    private static String formatTime(long time) {
        return DateSerializer.getFormatter().format(new Date(time));
    }

    /**
     * 开始定时请求
     */
    @MainThread
    private void startLocationPolling(String id, long time) {
        // Runs on the UI thread through runOnUiThread in errorConsumer. The loading dialog stays
        // up until the first value or the end of the chain. The period value is 2 s while
        // locations is null and 5 s otherwise.
        String timeStr = formatTime(time);
        Log.d(className, "startLoopRequestLocation() called with: time = [" + timeStr + "]");

        final LoadingDialog loadingDialog = LoadingDialog.showLoadingWithMessage(this, getString(R.string.locationWatchActivity_dialog));
        final LocationWatchActivity self = this;
        requestDisposable = ApiServiceFactory.getInstance().getLocationTracksUpdatedAfter(id, timeStr)
                .onErrorReturnItem(Collections.emptyList())
                .repeatWhen(flow -> flow.flatMap(o -> Flowable.timer(locations == null ? 2L : 5L, TimeUnit.SECONDS)))
                .filter(self::hasLocation)
                .distinctUntilChanged()
                .doOnNext(new DismissingConsumer<>(pushDisposable, loadingDialog))
                .take(5L, TimeUnit.MINUTES)
                .takeUntil(self::isFirstGps)
                .concatMapSingle(self::reverseGeocode)
                .doOnSubscribe(subscription -> self.locations = null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // The dialog may already have been dismissed by DismissingConsumer, hence the
                    // isShowing check.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                })
                .as(autoDisposable(this))
                .subscribe(self::handleLocations, Functions.ERROR_CONSUMER);
    }

    /**
     * Entries with GPS data but an empty address get one by reverse geocoding. The address is
     * written into gps before copyWithLocation builds the entry handed on. Other entries are
     * handed on as they are.
     */
    @NonNull
    private Single<List<LBSLocation>> reverseGeocode(@NonNull List<LBSLocation> lbsLocations) {
        return Flowable.fromIterable(lbsLocations).concatMapSingle(value -> {
            final GPS gps = value.getLocation();
            if (gps != null && TextUtils.isEmpty(gps.address)) {
                return reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(gps.x, gps.y)))
                        .map(reverseGeoCodeResult -> {
                            gps.address = reverseGeoCodeResult.getAddress();
                            return value.copyWithLocation(gps);
                        })
                        .onErrorReturnItem(value);
            }

            return Single.just(value);
        }).toList();
    }

    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Tapping the map closes any open marker popup.
            baiduMap.hideInfoWindow();

        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
    };

    /**
     * The popup is a button with the marker title. Tapping the popup closes it.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = marker -> {
        Button button = new Button(getApplicationContext());
        final int dimen = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        button.setPadding(dimen, 0, dimen, 0);
        button.setText(marker.getTitle());
        button.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black));
        button.setBackgroundResource(R.drawable.popup);
        LatLng latLng = marker.getPosition();
        InfoWindow mInfoWindow = new InfoWindow(button, latLng, -47);
        getBaiduMap().showInfoWindow(mInfoWindow);
        button.setOnClickListener(v -> getBaiduMap().hideInfoWindow());
        return true;
    };

    /**
     * Extending AtomicBoolean makes only the first accept dispose and dismiss; later calls do
     * nothing. It keeps the disposable given at construction, not what the field holds later.
     * Dismissal goes through runOnUiThread, so accept may run on any thread.
     */
    private class DismissingConsumer<T> extends AtomicBoolean implements Consumer<T> {

        private Disposable disposable;
        private Dialog dialog;

        DismissingConsumer(@NonNull Disposable disposable, @Nullable Dialog dialog) {
            this.disposable = disposable;
            this.dialog = dialog;
        }

        @Override
        public void accept(T t) {
            if (compareAndSet(false, true)) {
                disposeSafely(disposable);
                if (dialog != null) {
                    runOnUiThread(() -> {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }
}
