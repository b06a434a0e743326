/*
 * Lets the user choose an address on a map, with an optional circular radius, and saves it as a
 * new or updated address, either ordinary or radius-based, or as a person's default address before
 * that person and their default groups are created. Typing in the address field starts a city POI
 * search, and the first hit that has a location recentres the map. Taps, POI taps and finished map
 * drags also recentre the map and write coordinates into currentAddress. selectedLocation is the
 * centre shared by moveTo and showRadiusCircle, so a point must be chosen before a radius can be
 * set. Map drags are debounced through handler, and onDestroy clears it.
 */
package com.elrono.activity.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.quadanix.mobileapp.R;
import com.quadanix.tracks.location.data.GPS;
import com.elrono.EventTypes;
import com.elrono.activity.pay.DepositActivity;
import com.elrono.activity.ward.CompleteActivity;
import com.elrono.bean.Address;
import com.elrono.bean.Person;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.DataManager;
import com.elrono.util.GsonUtils;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;


import java.util.Iterator;
import java.util.List;

import rx.Observable;

import org.greenrobot.eventbus.EventBus;


/**
 * Receives both POI search and geocoding callbacks; initView registers this instance with the two
 * search clients.
 */
public class AddressAddActivity extends LocationMapActivity implements OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    @BindView(R.id.tv_city)
    TextView city;
    @BindView(R.id.et_address)
    EditText address;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.lbs)
    TextView lbs;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id._lbs)
    View _lbs;
    /**
     * Centre set by the last moveTo. It stays null until a point is chosen, and every radius
     * circle is drawn around it.
     */
    private LatLng selectedLocation;

    private PoiSearch poiSearch;
    private GeoCoder geoCoder;

    /**
     * Request codes that onActivityResult uses to tell the city picker, the candidate search and
     * the deposit screen apart.
     */
    private static final int REQUEST_CITY = 0;
    private static final int REQUEST_CANDIDATE = 1;
    private static final int REQUEST_DEPOSIT = 2;
    /**
     * 编辑老人资料流程
     */
    private Person person;
    /**
     * Working copy that all edits go into and that is sent or returned on submit; initView
     * guarantees it is non-null.
     */
    private Address currentAddress;
    private String personId;
    /**
     * Null from the intent means plain address mode. initView turns null into false, so later
     * unboxing never sees null.
     */
    private Boolean isLbsMode;
    private Boolean isEditingPerson;
    private LoadingDialog loadingDialog;

    /**
     * True only when a person with a non-empty name was passed in. It selects the skip button, the
     * empty-address fallback and the addWard path.
     */
    private boolean hasName = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_add;
    }

    @Override
    protected void initView() {
        // Extras are read by position: person id, existing address, radius-mode flag, person. A
        // non-null person switches on person-editing mode and clears enabledFlag.
        super.initView();
        loadingDialog = LoadingDialog.createLoading(activity);

        tvNext.setOnClickListener(view -> submitAddress());
        titleView = findViewById(R.id.tv_title);
        personId = getIntentData(String.class);
        currentAddress = getIntentData(Address.class, 1);
        isLbsMode = getIntentData(Boolean.class, 2);
        person = getIntentData(Person.class, 3);
        isEditingPerson = person != null;
        enabledFlag = !isEditingPerson;

        titleView.setText(getString(R.string.addressAddActivity_title));

        if (isEditingPerson) {
            hasName = !TextUtils.isEmpty(person.getName());
        }

        // A missing flag hides the radius row. Any non-null value shows it, even false.
        if (isLbsMode == null) {
            isLbsMode = false;
            _lbs.setVisibility(View.GONE);
        } else {
            _lbs.setVisibility(View.VISIBLE);
            lbs.setText(getString(R.string.addressAddActivity_set));
        }
        // With no address passed in, a new address is started with a default city and is linked to
        // the person id.
        if (currentAddress == null) {
            currentAddress = new Address();
            currentAddress.setCity(getString(R.string.addressAddActivity_beijing));
            city.setText(currentAddress.getCity());
            currentAddress.setPerson(personId);
        } else {
            city.setText(currentAddress.getCity());
            address.setText(currentAddress.getAddress());
            GPS gps = currentAddress.getGps();
            if (gps != null) {
                // GPS stores latitude in x and longitude in y; moveTo writes it the same way.
                moveTo(new LatLng(gps.x, gps.y));
            }
            if (isLbsMode) {
                setTitle(getString(R.string.addressAddActivity_set_lbs));
                if (currentAddress.getRadius() == 0) {
                    lbs.setText(getString(R.string.addressAddActivity_set_no));
                } else {
                    lbs.setText(String.format("%s%s", currentAddress.getRadius(), getString(R.string.addressAddActivity_m)));
                }
                // A radius of 0 shows the not-set label and still draws a zero-radius circle.
                showRadiusCircle(currentAddress.getRadius());
            } else {
                setTitle(getString(R.string.addressAddActivity_set_address));

            }
        }

        // Without a name the skip button is hidden and the next button reads "save". With a name,
        // skip submits exactly as next does.
        if (!hasName) {
            tvSkip.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            tvNext.setText(getString(R.string.save));
        } else {
            tvSkip.setOnClickListener(view -> submitAddress());
        }

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        baiduMap = mapView.getMap();

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // The reverse geocode only starts a lookup. Recentring and storing coordinates
                // happen in moveTo.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                moveTo(latLng);
                // moveTo clears all overlays, so the circle is redrawn by parsing the radius back
                // out of the label, dropping its last character: "1000" followed by a
                // one-character unit parses to 1000. A label that does not parse, such as the
                // not-set text, throws and no circle is drawn.
                try {
                    String s = lbs.getText().toString();
                    showRadiusCircle(Integer.parseInt(s.substring(0, s.length() - 1)));
                } catch (Exception ignored) {

                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi MapPoi) {
                LatLng position = MapPoi.getPosition();
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(position));
                moveTo(position);

                try {
                    String s = lbs.getText().toString();
                    showRadiusCircle(Integer.parseInt(s.substring(0, s.length() - 1)));
                } catch (Exception ignored) {

                }
                return false;
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                Log.w(className, "onMapStatusChangeStart: ");
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                Log.w(className, "onMapStatusChange: ");
            }

            @Override
            public void onMapStatusChangeFinish(final MapStatus mapStatus) {
                Log.w(className, "onMapStatusChangeFinish: ");
                LatLng latLng = mapStatus.target;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                // Coordinates are stored at once, so currentAddress has the dragged position even
                // if the delayed recentre never runs.
                GPS gps = currentAddress.getGps();
                if (gps == null) {
                    gps = new GPS();
                    currentAddress.setGps(gps);
                }
                gps.x = latLng.latitude;
                gps.y = latLng.longitude;
                // Re-centre on the new target once the map has stayed still for a while
                if (selectedLocation == null ||
                        selectedLocation.latitude != latLng.latitude ||
                        selectedLocation.longitude != latLng.longitude) {
                    // Only the latest drag counts: any pending recentre is cancelled and a new one
                    // is posted 3000 ms later. Because moveTo sets selectedLocation to this
                    // target, the status change caused by its own animation finishes on the same
                    // point and does not post again.
                    handler.removeMessages(0);
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = latLng;
                    handler.sendMessageDelayed(msg, 3000);
                }
            }
        });

        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field starts no search. Each other edit, including setText from a
                // picked candidate, searches by keyword in the current city.
                if (s.length() == 0) {
                    return;
                }
                poiSearch.searchInCity(new PoiCitySearchOption().city(currentAddress.getCity()).keyword(s.toString()).pageNum(0));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CANDIDATE:
                    // The candidate screen returns the chosen address as JSON under "data". A null
                    // parse result leaves everything unchanged.
                    String result = data.getStringExtra("data");
                    Address address = GsonUtils.getGson().fromJson(result, Address.class);
                    if (address == null) {
                        return;
                    }
                    // The city is kept when the candidate has none. Name, address text and
                    // coordinates are always replaced.
                    if (!TextUtils.isEmpty(address.getCity())) {
                        city.setText(address.getCity());
                        currentAddress.setCity(address.getCity());
                    }
                    this.address.setText(address.getAddress());

                    currentAddress.setName(address.getName());
                    currentAddress.setAddress(address.getAddress());
                    currentAddress.setGps(address.getGps());
                    break;
                case REQUEST_CITY:
                    String city = data.getStringExtra("data");
                    this.city.setText(city);
                    // The city is compared before setCity overwrites it, so only a real change
                    // searches for the city name itself and moves the map there.
                    if (city != null && !city.equals(currentAddress.getCity())) {
                        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(city).pageNum(0));
                    }

                    currentAddress.setCity(city);
                    break;
                case REQUEST_DEPOSIT:
                    // The deposit screen returns the person as JSON under "RESULT", and group
                    // creation then goes ahead as after a successful addWard.
                    String depositResult = data.getStringExtra("RESULT");
                    person = GsonUtils.getGson().fromJson(depositResult, Person.class);
                    createEmptyGroup();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The toast is only a notice; back navigation still goes ahead.
        if (isEditingPerson && !hasName) {
            ToastUtils.show(getString(R.string.addressAddActivity_toast_set_default_address));
        }
        super.onBackPressed();
    }

    @OnClick({R.id._lbs, R.id.ll_city, R.id.iv_back, R.id.iv_search})
    public void onChoose(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id._lbs:
                // A circle needs a centre, so the radius picker opens only after a point has been
                // chosen.
                if (selectedLocation == null) {
                    ToastUtils.show(R.string.addressAddActivity_toast_address);
                } else {
                    final String[] data = getResources().getStringArray(R.array.addressAddActivity_radius);
                    new AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.addressAddActivity_set_lbs_radius))
                            .setItems(data, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Index 4 asks for a custom number. Any other index i gives
                                    // 500 × (i + 1), e.g. index 2 gives 1500, and shows that list
                                    // entry as the label.
                                    if (i == 4) {
                                        AlertDialogs.createInputDialog(AddressAddActivity.this,
                                                (text) -> {
                                                    int radius;
                                                    try {
                                                        radius = Integer.parseInt(text);
                                                    } catch (NumberFormatException e) {
                                                        // Input that is not a whole number leaves radius and
                                                        // label unchanged.
                                                        return;
                                                    }
                                                    currentAddress.setRadius(radius);
                                                    lbs.setText(String.format("%s%s", text, getString(R.string.addressAddActivity_m)));
                                                    showRadiusCircle(radius);
                                                })
                                                .setInputType(InputType.TYPE_CLASS_NUMBER)
                                                .setTitle(getString(R.string.addressAddActivity_custom_range))
                                                .show();

                                    } else {
                                        int r = 500 * (i + 1);
                                        currentAddress.setRadius(r);
                                        lbs.setText(data[i]);
                                        showRadiusCircle(r);
                                    }
                                }
                            }).show();
                }
                break;
            case R.id.ll_city:
                intent.setClass(this, CityChooseActivity.class);
                startActivityForResult(intent, REQUEST_CITY);
                break;
            case R.id.iv_search:
                // The current city is passed along so the candidate search stays in that city.
                startActivityForResultWithData(REQUEST_CANDIDATE, AddressMapSearchActivity.class, currentAddress.getCity());
                break;
            default:
                break;
        }
    }

    @Override
    public MapView createMapView() {
        return mapView;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    public void submitAddress() {
        // Values come from the visible fields, not from currentAddress, so typed text wins over
        // stored data.
        String city = this.city.getText().toString();
        String address = this.address.getText().toString();
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(address.trim())) {
            // A blank or whitespace-only address is accepted only for a named person; every other
            // case shows a toast and stops.
            if (isEditingPerson && hasName) {
                // Fall back to a default location in Shanghai
                String shanghai = getString(R.string.addressAddActivity_shanghai);
                city = shanghai;
                address = shanghai;

                GPS shanghaiGPS = new GPS();
                shanghaiGPS.x = 31.23592054758422;
                shanghaiGPS.y = 121.48053104491805;
                currentAddress.setGps(shanghaiGPS);
            } else {
                ToastUtils.show(getString(R.string.addressAddActivity_toast_address));
                return;
            }
        }

        // The LBS flag is set on every save, whatever the mode.
        currentAddress.setEnableLBS(true);
        currentAddress.setCity(city);
        currentAddress.setAddress(address);
        // A missing id means create, anything else means update. Among creates, radius mode is
        // checked first, then person editing. An unnamed person gets the address back as the
        // activity result with no request.
        if (TextUtils.isEmpty(currentAddress.getId())) {
            if (isLbsMode) {
                subscribeSave(ApiServiceFactory.getInstance().createLbsAddress(currentAddress));
            } else if (isEditingPerson) {
                if (hasName) {
                    person.setDefaultAddress(currentAddress);
                    addWard();
                } else {
                    setResultObject(Address.class, currentAddress);
                    finish();
                }

            } else {
                subscribeSave(ApiServiceFactory.getInstance().createAddress(currentAddress));
            }
        } else {
            if (isLbsMode) {
                subscribeSave(ApiServiceFactory.getInstance().updateLbsAddress(currentAddress.getId(), currentAddress));
            } else {
                subscribeSave(ApiServiceFactory.getInstance().updateAddress(currentAddress.getId(), currentAddress));
            }
        }
    }

    private void addWard() {
        // Creates the person with their default address. On success it drops the cached
        // current-user person, posts the add-complete event and then creates the default groups.
        loadingDialog.show();
        ApiServiceFactory.getInstance().createPersonAndGroups(person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe((Person result) -> {
                    android.util.Log.w(className, "addWard: ");
                    DataManager.removeCachedPerson(Person.me());
                    person.setId(result.getId());
                    EventBus.getDefault().post(EventTypes.AddStatus.addComplete);
                    createEmptyGroup();
                }, (Throwable error) -> {
                    ErrorHandler.ErrorInfo errorInfo = ErrorHandler.wrap(error);
                    // Only an HTTP error whose body carries code -1 leads to the deposit screen,
                    // passing the person and the deposit amount. Other errors are reported as
                    // ErrorHandler does.
                    if (errorInfo.httpException != null && errorInfo.apiError.code == -1) {
                        // The deposit screen gets the person and the deposit amount from the error
                        // body, and its result comes back as REQUEST_DEPOSIT.
                        startActivityForResultWithData(REQUEST_DEPOSIT, DepositActivity.class, person, errorInfo.apiError.deposit, false);
                    } else if (ErrorHandler.shouldShow(errorInfo)) {
                        ToastUtils.show(errorInfo.apiError);
                    }
                });
    }

    private void createEmptyGroup() {
        android.util.Log.w(className, "createEmptyGroup: ");
        loadingDialog.show();
        // Needs person to carry an id, set either by addWard or by the deposit result. On success
        // it opens the completion screen and closes this one; on failure it only hides the dialog
        // and reports the error.
        ApiServiceFactory.getInstance().createDefaultGroupsRx(person.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe(() -> {
                    loadingDialog.dismiss();
                    startActivityWithData(CompleteActivity.class);
                    finish();
                }, error -> {
                    loadingDialog.dismiss();
                    ErrorHandler.handle(error);
                });
    }

    /**
     * The server's returned address is ignored: the local currentAddress is handed back as the
     * result. The dialog closes when the subscription ends, which follows success, error or
     * disposal.
     */
    private void subscribeSave(Observable<Address> request) {
        LoadingDialog dialog = LoadingDialog.showLoading(activity);
        addDisposable(request.compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(dialog::dismiss)
                .subscribe((addr) -> {
                    setResultObject(Address.class, currentAddress);
                    finish();
                }, ErrorHandler::handle));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending recentre so handleMessage does not run after the map is gone, then
        // releases both search clients.
        handler.removeMessages(0);
        geoCoder.destroy();
        poiSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Not found, ambiguous keyword and any other error all end silently, leaving the map where
        // it is.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            return;
        }
        if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        List<PoiInfo> allPoi = poiResult.getAllPoi();
        if (allPoi == null || allPoi.isEmpty()) {
            return;
        }
        // The first entry with a non-null location wins, and the rest are ignored.
        for (PoiInfo info : allPoi) {
            LatLng location = info.location;
            if (location != null) {
                moveTo(location);
                return;
            }

        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void showRadiusCircle(int radius) {
        // Clears every overlay first, so only one circle is ever shown. It depends on
        // selectedLocation being set.
        baiduMap.clear();
        CircleOptions circleOptions = new CircleOptions()
                .center(selectedLocation)
                .radius(radius)
                .fillColor(0x55ff0000);

        baiduMap.addOverlay(circleOptions);
    }

    private void moveTo(LatLng latLng) {
        // Records the new centre and copies it into currentAddress, creating the GPS object if
        // needed.
        baiduMap.clear();
        selectedLocation = latLng;
        GPS gps = currentAddress.getGps();
        if (gps == null) {
            gps = new GPS();
            currentAddress.setGps(gps);
        }
        gps.x = latLng.latitude;
        gps.y = latLng.longitude;
        // The zoom is kept but never goes below 15: 12 becomes 15, and 17 stays 17.
        float zoom = baiduMap.getMapStatus().zoom;
        if (zoom < 15) {
            zoom = 15;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(zoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Created with the activity on the main thread, so the delayed recentre runs there; only
     * message 0 is used.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                moveTo((LatLng) msg.obj);
                try {
                    String s = lbs.getText().toString();
                    showRadiusCircle(Integer.parseInt(s.substring(0, s.length() - 1)));
                } catch (Exception ignored) {

                }
            }
        }
    };
}
