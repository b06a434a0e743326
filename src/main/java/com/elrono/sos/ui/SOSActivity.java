/*
 * Shows one SOS alert: the person's name and avatar, start and end times, the address with a map
 * marker, and controls to join or hang up the call, switch the speaker and close the alert.
 * initView reads the launching intent, starts SOSService only for a record that is not closed, and
 * always binds to it. Once the binder arrives, observeSosData subscribes to the person, location,
 * speaker and record LiveData and installs a call listener. Each record update redraws the times
 * and address and chooses which buttons show, and call results and a successful close switch the
 * same buttons. onDestroy detaches the listener and the forever-observers before unbinding.
 */
package com.elrono.sos.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.quadanix.mobileapp.R;
import com.quadanix.tracks.location.data.GPS;
import com.elrono.activity.address.LocationMapActivity;
import com.elrono.bean.Device;
import com.elrono.bean.DeviceType;
import com.elrono.bean.Person;
import com.elrono.bean.SOSRecord;
import com.elrono.bean.SOSRecordLocation;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.sos.service.SOSService;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DateUtils;
import com.elrono.util.geo.LoadingTransformer;
import com.elrono.widget.ToastUtils;
import com.elrono.widget.WaveformView;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for a single SOS record. The SOSService owns the record, person, location and call state,
 * and this activity mirrors its LiveData through the binder. Every binder call but onDestroy's
 * assumes onServiceConnected has already run.
 */
public class SOSActivity extends LocationMapActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * initSosService reads only EXTRA_SOS_RECORD here, but it copies the whole launching intent,
     * extras included, into the service intent.
     */
    public static final String EXTRA_SOS_RECORD = "extra_sos_record";
    public static final String EXTRA_PERSON = "extra_person";
    /**
     * onPermissionsDenied matches this code; the settings dialog it opens uses request code 0
     * instead, which onActivityResult checks.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.RECORD_AUDIO"};

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.start)
    TextView startTime;
    @BindView(R.id.end)
    TextView endTime;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.close_sos)
    View btnStopSOS;
    @BindView(R.id.wave)
    WaveformView voiceWave;
    @BindView(R.id.join_sos)
    View btnAccept;
    @BindView(R.id.rc_voip_call_hang_up)
    View btnHangUp;
    @BindView(R.id.isHF)
    SwitchCompat isHF;

    /**
     * Stays null until onServiceConnected runs, and onServiceDisconnected never clears it.
     */
    private SOSService.SOSBinder serviceBinder;
    /**
     * Holds the latest record from the record LiveData; onLocationReceived and stopSOS read it, so
     * both see null until the first emission.
     */
    private SOSRecord sosRecord;
    private BitmapDescriptor markerIcon;
    /**
     * The three observers are built once in initSosService and kept as fields so onDestroy can
     * remove the same instances; they are added with observeForever, so no lifecycle removes them.
     */
    private Observer<Person> personObserver;
    private Observer<SOSRecord> recordObserver;
    private Observer<SOSRecordLocation> locationObserver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sos;
    }

    @Override
    public MapView createMapView() {
        return mapView;
    }

    /**
     * Redraws the address and marker from the stored record's location; before the first record
     * arrives this does nothing.
     */
    @Override
    protected void onLocationReceived() {
        if (sosRecord != null) {
            setAddressBySosRecordLocation(sosRecord.getLocation());
        }
    }

    /**
     * Switches to the not-in-call layout right away and then asks the service to hang up; it does
     * not wait for onDisconnectResult.
     */
    @OnClick(R.id.rc_voip_call_hang_up)
    void closeRecord(View v) {
        btnStopSOS.setVisibility(View.VISIBLE);
        voiceWave.setVisibility(View.INVISIBLE);
        btnHangUp.setVisibility(View.INVISIBLE);
        btnAccept.setVisibility(View.VISIBLE);
        isHF.setVisibility(View.GONE);

        serviceBinder.hangUpCall();
    }

    /**
     * The marker icon is loaded before binding because moveMapToLocation needs it as soon as the
     * first location arrives; the recording permission is requested only when it is missing.
     */
    @Override
    protected void initView() {
        super.initView();
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_icon);

        initSosService(getIntent());

        setMargins(4, 8);
        if (!EasyPermissions.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "通话需要用到录音权限，是否打开？", PERMISSION_REQUEST_CODE, REQUIRED_PERMISSIONS);
        }
    }

    @OnClick(R.id.join_sos)
    void joinSos() {
        serviceBinder.joinCall();
    }

    /**
     * Request code 0 comes back from the settings screen; the toast appears only if the permission
     * is now granted, otherwise nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the settings dialog below is opened with request code 0
        if (requestCode == 0) {
            if (EasyPermissions.hasPermissions(this, REQUIRED_PERMISSIONS)) {
                ToastUtils.show("录音权限已打开");
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(className, "onBackPressed() called");
        super.onBackPressed();
    }

    /**
     * Without removing the forever-observers and the call listener, the service's LiveData would
     * keep calling into this destroyed activity; the null checks cover a destroy that happens
     * before the service connected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(className, "onDestroy() called");
        if (serviceBinder != null) {
            serviceBinder.setCallListener(null);
        }
        if (personObserver != null && serviceBinder != null) {
            serviceBinder.getPersonLiveData().removeObserver(personObserver);
        }
        if (recordObserver != null && serviceBinder != null) {
            serviceBinder.getSosRecordLiveData().removeObserver(recordObserver);
        }
        if (locationObserver != null && serviceBinder != null) {
            serviceBinder.getLocationLiveData().removeObserver(locationObserver);
        }
        unbindService(serviceConnection);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(className, "onNewIntent() called with: intent = [" + intent + "]");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(className, "onPause() called");
    }

    /**
     * A plain denial does nothing more; only a permanent denial offers the system settings screen,
     * opened with request code 0.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setPositiveButton(R.string.positive).setNegativeButton(R.string.negative).setTitle("提示")
                    .setRationale("录音权限被禁止，将无法进行正常通话，是否前往设置打开？").setRequestCode(0).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
     * fire.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(className, "onRestart() called");
    }

    @Override
    protected void onResume() {
        Log.w(className, "onResume: ");
        super.onResume();
    }

    /**
     * The speaker LiveData observer calls setChecked, which fires this handler again; comparing
     * with the service's current state keeps that echo from sending a second toggle.
     */
    @OnCheckedChanged(R.id.isHF)
    void setHF(boolean checked) {
        if (serviceBinder.isSpeakerOn() != checked) {
            serviceBinder.enableSpeakerphone(checked);
        }
    }

    /**
     * A person with a relation that is not main only gets a toast; with no person or no relation
     * the dialog still appears. On confirm, the close request runs on the io scheduler behind a
     * loading indicator, is disposed at destroy, and on success runs showClosedState, while errors
     * go to ErrorHandler.
     */
    @OnClick(R.id.close_sos)
    void stopSOS(View v) {
        Person person = serviceBinder.getPerson();
        if (person != null && person.getPersonRelation() != null && !person.getPersonRelation().isMain()) {
            ToastUtils.show(R.string.sosActivity_toast_alert_closed);
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.sosActivity_alert_closed).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, (dialog, which) -> {
            ApiServiceFactory.getInstance().closeSosRecord(sosRecord.getId()).subscribeOn(Schedulers.io()).compose(new LoadingTransformer<>(this))
                    .observeOn(AndroidSchedulers.mainThread()).as(bindUntilDestroy())
                    .subscribe(this::showClosedState, ErrorHandler::handle);
        }).show();
    }

    /**
     * Each call gets its own copy of the service intent. startService lets the service keep
     * running apart from this binding, but only for an open record; for a closed or missing
     * record, BIND_AUTO_CREATE still creates the service just for the binding.
     */
    private void initSosService(@NonNull Intent intent) {
        Log.d(className, "initSOSUtils() called with: intent = [" + intent + "]");
        recordObserver = this::setViewSOSRecord;
        personObserver = this::setViewPerson;

        locationObserver = this::setAddressBySosRecordLocation;
        SOSRecord sosRecord = intent.getParcelableExtra(EXTRA_SOS_RECORD);
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(this, SOSService.class);
        if (sosRecord != null && sosRecord.getStatus() != SOSRecord.Status.closed) {
            startService(new Intent(serviceIntent));
        }
        bindService(new Intent(serviceIntent), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The zoom never drops below 18: a current zoom of 15 becomes 18, while 19 stays 19. The map
     * is cleared before the marker is added, so only one marker remains.
     */
    private void moveMapToLocation(LatLng point) {
        float zoomLevel = baiduMap.getMapStatus().zoom;
        if (zoomLevel < 18.0f) {
            zoomLevel = 18.0f;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(zoomLevel);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(point).icon(markerIcon));
    }

    /**
     * Runs once per connection from onServiceConnected. The speaker observer is tied to this
     * activity's lifecycle, while the person, location and record observers are forever-observers
     * that onDestroy removes.
     */
    private void observeSosData() {
        serviceBinder.getPersonLiveData().observeForever(personObserver);
        serviceBinder.getLocationLiveData().observeForever(locationObserver);

        serviceBinder.getSpeakerOnLiveData().observe(this, isHF::setChecked);
        // The record LiveData feeds both recordObserver and the reply stream below. In that
        // stream, onErrorComplete stops one failed reply from ending it, and distinct keeps a seen
        // id from being replied to again while this activity lives.
        LiveData<SOSRecord> sosRecordLiveData = serviceBinder.getSosRecordLiveData();
        sosRecordLiveData.observeForever(recordObserver);

        // report each open SOS record once per id
        Flowable.fromPublisher(LiveDataReactiveStreams.toPublisher(this, sosRecordLiveData)).filter(sosRecord -> sosRecord.getStatus() != SOSRecord.Status.closed)
                .distinct(SOSRecord::getId).flatMapCompletable(record -> ApiServiceFactory.getInstance().sosReply(record.getId()).onErrorComplete())
                .as(bindUntilDestroy())
                .subscribe(Functions.EMPTY_ACTION, Throwable::printStackTrace);

        // Only result code 0 changes the buttons; any other code is ignored and the current layout
        // stays.
        serviceBinder.setCallListener(new SOSService.CallListener() {
            @Override
            public void onConnectResult(int code) {
                if (code == 0) {
                    showCallConnected();
                }
            }

            @Override
            public void onDisconnectResult(int code) {
                if (code == 0) {
                    showCallDisconnected();
                }
            }
        });
    }

    /**
     * Record, then its location, then its GPS; the record and location must be non-null, and only
     * the final GPS may be null.
     */
    private void setAddressBySosRecord(@NonNull SOSRecord sosRecord) {
        Log.d(className, "setAddressBySOSRecord() called with: sosRecord = [" + sosRecord + "]");
        setAddressBySosRecordLocation(sosRecord.getLocation());
    }

    private void setAddressBySosRecordLocation(@NonNull SOSRecordLocation sosRecordLocation) {
        Log.d(className, "setAddressBySOSRecordLocation() called with: sosRecordLocation = [" + sosRecordLocation + "]");
        SOSActivity.this.setAddressByLocation(sosRecordLocation.getLocation());
    }

    /**
     * A null GPS leaves the previous address text and marker in place. x is passed as LatLng's
     * first (latitude) argument and y as its second.
     */
    private void setAddressByLocation(GPS location) {
        Log.d(className, "setAddressByLocation() called with: location = [" + location + "]");
        if (location != null) {
            address.setText(location.address);
            moveMapToLocation(new LatLng(location.x, location.y));
        }
    }

    /**
     * For a device of type Z, only the close button is left visible. A later record update sets
     * the same views again in setViewSOSRecord and can show the call controls once more.
     */
    private void setViewPerson(@NonNull Person person) {
        Log.d(className, "setViewPerson() called with: person = [" + person + "]");
        name.setText(person.getName());

        AvatarUtils.loadAvatar(person.getHeadImg(), head);

        Device device = person.getDevice();
        if (device != null && device.getType() == DeviceType.Z) {
            btnStopSOS.setVisibility(View.VISIBLE);
            voiceWave.setVisibility(View.GONE);
            btnAccept.setVisibility(View.INVISIBLE);
            btnHangUp.setVisibility(View.INVISIBLE);
            isHF.setVisibility(View.GONE);
        }
    }

    /**
     * A closed record gets a disabled close button and hides every call control. An open record
     * shows the in-call layout only while the service reports local audio publishing, and the join
     * layout otherwise.
     */
    private void setViewSOSRecord(SOSRecord sosRecord) {
        Log.d(className, "setViewSOSRecord() called with: sosRecord = [" + sosRecord + "]");

        this.sosRecord = sosRecord;

        // Both times use the pattern yyyy-MM-dd HH:mm:ss, for example a label, a full-width colon
        // and then 2020-01-02 03:04:05.
        startTime.setText(String.format("%s：%s", getString(R.string.start),
                DateUtils.formatDate(sosRecord.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
        endTime.setText(String.format("%s：%s", getString(R.string.end),
                DateUtils.formatDate(sosRecord.getEndDate(), "yyyy-MM-dd HH:mm:ss")));

        setAddressBySosRecord(sosRecord);

        if (sosRecord.getStatus() == SOSRecord.Status.closed) {
            btnStopSOS.setVisibility(View.VISIBLE);
            btnStopSOS.setEnabled(false);
            voiceWave.setVisibility(View.GONE);
            btnAccept.setVisibility(View.INVISIBLE);
            btnHangUp.setVisibility(View.INVISIBLE);
            isHF.setVisibility(View.GONE);
        } else {
            btnStopSOS.setEnabled(true);
            btnStopSOS.setVisibility(View.VISIBLE);
            if(!serviceBinder.isLocalAudioPublishing()) {
                isHF.setVisibility(View.GONE);
                voiceWave.setVisibility(View.INVISIBLE);
                btnAccept.setVisibility(View.VISIBLE);
                btnHangUp.setVisibility(View.INVISIBLE);
            } else {
                isHF.setVisibility(View.VISIBLE);
                voiceWave.setVisibility(View.VISIBLE);
                voiceWave.setAmplitude(1.0f);
                btnAccept.setVisibility(View.INVISIBLE);
                btnHangUp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After the join layout is back, the service is asked to refresh the SOS state, which can lead
     * to a new record emission and a redraw through setViewSOSRecord.
     */
    private void showCallDisconnected() {
        btnHangUp.setVisibility(View.INVISIBLE);
        btnAccept.setVisibility(View.VISIBLE);
        btnAccept.setClickable(true);
        isHF.setVisibility(View.GONE);
        voiceWave.setVisibility(View.INVISIBLE);
        serviceBinder.refreshSosState();
    }

    private void showCallConnected() {
        btnHangUp.setVisibility(View.VISIBLE);
        btnAccept.setVisibility(View.INVISIBLE);
        btnHangUp.setClickable(true);
        isHF.setVisibility(View.VISIBLE);
        voiceWave.setVisibility(View.VISIBLE);
        voiceWave.setAmplitude(1.0f);
    }

    /**
     * Uses the same closed layout as setViewSOSRecord and then tells the service to release the
     * call.
     */
    private void showClosedState() {
        btnStopSOS.setVisibility(View.VISIBLE);
        btnStopSOS.setEnabled(false);
        voiceWave.setVisibility(View.GONE);
        btnAccept.setVisibility(View.INVISIBLE);
        btnHangUp.setVisibility(View.INVISIBLE);
        isHF.setVisibility(View.GONE);
        serviceBinder.releaseCall();
    }

    /**
     * Binding happens in initSosService and unbinding in onDestroy; this callback is what makes
     * serviceBinder usable.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceBinder = (SOSService.SOSBinder) iBinder;

            observeSosData();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
}
