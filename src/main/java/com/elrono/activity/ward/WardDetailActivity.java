/*
 * Shows one ward's details and lets the user edit them. initData takes the ward from the intent
 * and sets up the rows by device type, then loadWard fetches the server copy to fill the doctor,
 * street and IoT SOS flag. Edits change the in-memory ward and go through updateWard, which
 * fetches a password and passes it to saveWardInfo to send the whole ward. Child screens report
 * back through onActivityResult by request code. Most paths read and change the ward field, and
 * NameCache is cleared when the screen finishes.
 */
package com.elrono.activity.ward;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.manager.AngelNumberActivity;
import com.elrono.activity.manager.DoctorDeleteActivity;
import com.elrono.activity.manager.GuardianManagerActivity;
import com.elrono.activity.manager.QuickGroupActivity;
import com.elrono.activity.server.ChildControlActivity;
import com.elrono.activity.server.SOSSettingActivity;
import com.elrono.activity.user.ContactActivity;
import com.elrono.activity.user.UserAddActivity;
import com.elrono.activity.user.UserSearchActivity;
import com.elrono.activity.xima.JuvenileListActivity;
import com.elrono.bean.Device;
import com.elrono.bean.DeviceKt;
import com.elrono.bean.DeviceType;
import com.elrono.bean.Person;
import com.elrono.bean.RelationShip;
import com.elrono.bean.SOSConfig;
import com.elrono.bean.Street;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.http.request.ReqUpdateIotDeviceSos;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.DateUtils;
import com.elrono.util.DataManager;
import com.elrono.util.GsonUtils;
import com.elrono.util.AvatarUtils;
import com.elrono.util.NameCache;
import com.elrono.util.PickerDialogs;
import com.elrono.widget.ToastUtils;

import example.com.zxingdemo.MipcaActivityCapture;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import pub.devrel.easypermissions.AppSettingsDialog;

import retrofit2.converter.gson.GsonConverterFactory;

public class WardDetailActivity extends BaseActivity {

    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult; they only
     * need to differ from one another.
     */
    private static final int REQUEST_DOCTOR = 1;
    private static final int REQUEST_DOCTOR_DELETE = 2;
    private static final int REQUEST_INFO = 3;
    private static final int REQUEST_SCAN = 4;
    private static final int REQUEST_SOS = 5;
    private static final int REQUEST_STREET = 6;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_aaf)
    TextView tvAafStatus;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.tv_relation_title)
    TextView tvRelationTitle;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.ll_child)
    View llChild;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.ll_iot_device)
    View llIotDevice;
    @BindView(R.id.ll_device)
    View llDevice;
    @BindView(R.id.tv_iot_device)
    TextView tvIotDevice;
    @BindView(R.id.ll_service)
    View llService;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_street)
    TextView tvStreet;
    @BindView(R.id.ll_info)
    View llInfo;

    /**
     * Working copy of the ward: edits are applied here first, then saveWardInfo sends the whole
     * object.
     */
    private Person ward;
    /**
     * Id taken from the intent ward in initData and used by loadWard.
     */
    private String wardId;
    /**
     * Created once in initData and shared by bindImei, saveWardInfo and loadWard, so it must exist
     * before any of them runs.
     */
    private LoadingDialog loadingDialog;

    /**
     * 此老人的医生
     */
    private Person doctor;
    private SOSConfig sosConfig;
    private com.bigkoo.pickerview.view.OptionsPickerView optionsPickerView;

    /**
     * Fills the top card from the current ward. It runs at start and again when the info screen
     * returns a changed ward.
     */
    private void refreshHeader() {
        AvatarUtils.loadAvatar(ward.getHeadImg(), ivIcon);
        tvName.setText(ward.getName());
        // Shows the birth date as yyyy-MM-dd, then " | ", then the stored sex value, e.g.
        // "1950-03-07 | " followed by the sex.
        tvInfo.setText(String.format("%s | %s", DateUtils.formatDate(ward.getBirthDay(), "yyyy-MM-dd"), ward.getSex()));
        refreshAddFriendStatus();
    }

    /**
     * The password emitted by NameCache.fetchPassword goes to saveWardInfo. Failures are only
     * reported.
     */
    private void updateWard() {
        addDisposable(NameCache.fetchPassword(this.ward, this)
                .subscribe(this::saveWardInfo, ErrorHandler::handle));
    }

    private void refreshAddFriendStatus() {
        // Picks the allow or not-allow label from the ward's flag; the ll_aaf picker is what
        // changes the flag.
        tvAafStatus.setText(getString(ward.isAllowAddFriend() ? R.string.allow : R.string.not_allow));
    }

    private void scanQrCode() {
        // Asks for the camera permission at runtime and opens the scanner only when it is granted;
        // the scan result comes back under REQUEST_SCAN.
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission("android.permission.CAMERA").onGranted(permissions -> {
            startActivityForResult(new Intent(activity, MipcaActivityCapture.class), REQUEST_SCAN);
        }).onDenied(permissions -> {
            // On denial, shows a dialog pointing the user to the app settings instead of opening
            // the scanner.
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setRationale("扫描二维码需要相机权限，请到设置打开")
                    .build()
                    .show();
        }).start();
    }

    /**
     * 显示街道相关信息
     */
    private void showStreet(Street street) {
        // Joins the region names with "-". distinct drops a name equal to an earlier one, so
        // province "A", city "A", district "B", street "C" gives "A-B-C".
        if (street != null) {
            String text = io.reactivex.Observable.fromArray(
                    street.getProvince(),
                    street.getCity(),
                    street.getDistrict(),
                    street.getStreet())
                    .distinct()
                    .reduce((left, right) -> left + "-" + right)
                    .blockingGet("");
            // If the street has a person, that person's name is added in full-width brackets after
            // the region text.
            Person person = street.getPerson();
            if (person != null) {
                text += "（" + person.getName() + "）";
            }
            tvStreet.setText(text);
        } else {
            // A null street clears the row.
            tvStreet.setText(null);
        }
    }

    /**
     * Looks up the device by the scanned or typed code. If no one holds it, the device is put on
     * the ward and the ward is saved.
     */
    private void bindImei(String imei) {
        Log.w(className, "bindIMEI: " + imei);
        loadingDialog.show();
        ApiServiceFactory.getInstance().searchDeviceByQrCode(imei)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(loadingDialog::dismiss)
                .as(bindUntilDestroy())
                .subscribe(device -> {
                    // A device whose person value is present and not empty is already bound, so
                    // only a toast is shown and the ward is left unchanged.
                    if (device.getPerson() != null && !device.getPerson().isEmpty()) {
                        ToastUtils.show(R.string.wardAddActivity_toast_device_bound);
                    } else {
                        // Only the id and IMEI are copied into a new Device, so the ward carries
                        // no other fields of the found device.
                        Device dev = new Device();
                        dev.setId(device.getId());
                        dev.setImei(device.getImei());
                        this.ward.setDevice(dev);
                        tvDevice.setText(device.getImei());
                        // Saving goes through updateWard, so a password is fetched before the ward
                        // is sent.
                        this.updateWard();
                    }
                }, ErrorHandler::handle);
    }

    /**
     * Sends the whole ward with the given password. On success it refreshes the relation label and
     * passes the ward as JSON to setResultJson.
     */
    private void saveWardInfo(String password) {
        loadingDialog.show();
        ApiServiceFactory.getInstance().updatePersonAndGroupsRx(password, this.ward.getId(), this.ward)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(loadingDialog::dismiss)
                .as(bindUntilDestroy())
                .subscribe(person -> {
                    // Refreshed here because the relation picker changes the ward only in memory
                    // before calling updateWard.
                    tvRelation.setText(this.ward.getPersonRelation().getRelationship());
                    setResultJson(GsonUtils.getGson().toJson(this.ward));
                }, NameCache::handleError);
    }

    /**
     * Fetches the server copy of the ward by wardId and caches it in DataManager before showing
     * it.
     */
    private void loadWard() {
        loadingDialog.show();
        ApiServiceFactory.createService(GsonConverterFactory.create())
                .getPersonRx(wardId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(DataManager::cachePerson)
                .doFinally(loadingDialog::dismiss)
                .as(bindUntilDestroy())
                .subscribe(person -> {
                    // showPerson only reads the doctor, street and device from the fetched person;
                    // this.ward stays the intent copy.
                    this.showPerson(person);
                }, ErrorHandler::handle);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit, including the early finish calls in initData.
        NameCache.clearCache();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w(className, "onActivityResult: ");
        // A cancelled or failed child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            // The info screen may return no data. The ward is then replaced by what
            // DataManager.findCachedPerson returns for it.
            if (requestCode == REQUEST_INFO) {
                this.ward = DataManager.findCachedPerson(this.ward);
            }
            return;
        }
        // Most child screens return their value as a string extra named "RESULT"; the street
        // screen uses its own parcelable extra.
        String result = data.getStringExtra("RESULT");
        switch (requestCode) {
            case REQUEST_DOCTOR:
                // The chosen doctor arrives as JSON and becomes the doctor that the ll_doctor row
                // later offers to delete.
                doctor = GsonUtils.getGson().fromJson(result, Person.class);
                tvDoctor.setText(doctor.getName());
                break;
            case REQUEST_DOCTOR_DELETE:
                doctor = null;
                tvDoctor.setText("");
                break;
            case REQUEST_INFO:
                if (result != null) {
                    // The changed ward JSON is passed on as this screen's result and also replaces
                    // the local ward.
                    setResultJson(result);
                    this.ward = GsonUtils.getGson().fromJson(result, Person.class);
                    refreshHeader();
                }
                break;
            case REQUEST_SCAN:
                // The scanned text is passed unchanged, while a typed IMEI gets a "DEVICE:" prefix
                // before the same lookup.
                bindImei(result);
                break;
            case REQUEST_STREET:
                // The street text changes only when the screen returned a street; a missing extra
                // keeps the old text.
                Street street = data.getParcelableExtra("extra_street");
                if (street != null) {
                    showStreet(street);
                }
                break;
        }

    }

    @OnClick({R.id.ll_aaf, R.id.ll_password, R.id.ll_relation, R.id.ll_device, R.id.tv_shift, R.id.tv_control, R.id.tv_other, R.id.tv_tel, R.id.tv_contact, R.id.tv_book,
            R.id.ll_doctor, R.id.ll_street, R.id.ll_iot_device, R.id.ll_head})
    public void onViewClicked(View view) {
        // Cases either open child screens, using a request code when an answer must come back, or
        // edit this.ward and save it through updateWard.
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_street:
                intent = new Intent(this, CommunityStreetActivity.class);
                intent.putExtra("extra_person_id", ward.getId());
                startActivityForResult(intent, REQUEST_STREET);
                break;
            case R.id.tv_tel:
                startActivityWithData(AngelNumberActivity.class, new Object[]{ward});
                break;
            case R.id.ll_aaf:
                PickerDialogs.showAllowFriendDialog(this, allow -> {
                    // The flag and label change before the save request completes, so the row
                    // shows the new value while saving.
                    this.ward.setAllowAddFriend(allow);
                    this.refreshAddFriendStatus();
                    this.updateWard();
                });
                break;
            case R.id.ll_relation:
                PickerDialogs.showRelationPicker(activity, relation -> {
                    RelationShip relationShip = this.ward.getPersonRelation();
                    // A ward with no relation gets a new one, marked main with the current user as
                    // guardian, before the chosen relation is set.
                    if (relationShip == null) {
                        relationShip = new RelationShip();
                        relationShip.setMain(true);
                        relationShip.setGuardian(Person.me().getId());
                        this.ward.setPersonRelation(relationShip);
                    }
                    relationShip.setRelationship(relation);
                    updateWard();
                });
                break;
            case R.id.ll_device:
                // A small dialog offers scanning or typing an IMEI; both paths dismiss it and end
                // in bindImei.
                View view2 = LayoutInflater.from(this).inflate(R.layout.bind_device, null);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setView(view2);
                androidx.appcompat.app.AlertDialog dialog = builder.show();
                View.OnClickListener onClickListener = v2 -> {
                    switch (v2.getId()) {
                        case R.id.scan:
                            dialog.dismiss();
                            this.scanQrCode();
                            return;
                        case R.id.imei:
                            AlertDialogs.createInputDialog(this, imei -> {
                                dialog.dismiss();
                                bindImei("DEVICE:" + imei);
                            })
                                    .setTitleAndText(this.getString(R.string.wardAddActivity_input_imei), "").show();
                    }
                };
                // One listener serves both buttons and tells them apart by view id.
                view2.findViewById(R.id.imei).setOnClickListener(onClickListener);
                view2.findViewById(R.id.scan).setOnClickListener(onClickListener);
                break;
            case R.id.ll_doctor:
                // Local copy so the choice uses the doctor as it is at the time of the click. With
                // no doctor, the search gets the ward id and "doctor"; otherwise the delete
                // screen gets the doctor and the ward id.
                Person doctor = this.doctor;
                if (doctor == null) {
                    startActivityForResultWithData(REQUEST_DOCTOR, UserSearchActivity.class, new Object[]{this.ward.getId(), "doctor"});
                } else {
                    startActivityForResultWithData(REQUEST_DOCTOR_DELETE, DoctorDeleteActivity.class, new Object[]{doctor, this.ward.getId()});
                }
                break;
            case R.id.tv_other:
                startActivityWithData(GuardianManagerActivity.class, new Object[]{this.ward});
                break;
            case R.id.tv_shift:
                startActivityWithData(UserAddActivity.class, this.ward.getId(), "shift");
                break;
            case R.id.ll_sos:
                startActivityForResultWithData(REQUEST_SOS, SOSSettingActivity.class, new Object[]{this.ward});
                break;
            case R.id.tv_control:
                startActivityWithData(ChildControlActivity.class, new Object[]{this.ward});
                break;
            case R.id.tv_contact:
                // A ward with no groups yet gets the quick-group screen, which ends in its contacts.
                ApiServiceFactory.getInstance().findPersonGroupsRx(this.ward.getId())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .as(bindUntilDestroy())
                        .subscribe(groups -> startActivityWithData(groups.isEmpty() ? QuickGroupActivity.class : ContactActivity.class,
                                new Object[]{this.ward}), ErrorHandler::handle);
                break;
            case R.id.tv_book:
                this.startActivityWithData(JuvenileListActivity.class, new Object[]{this.ward});
                break;
            case R.id.ll_iot_device:
                // Sends the chosen IoT SOS flag for the ward's device IMEI. Only on success does
                // it store a copy of the device with the new flag and update the label.
                PickerDialogs.showAllowFriendChoice(this, allow -> {
                    Device device = this.ward.getDevice();
                    // With no device there is nothing to send, so the choice fails before any
                    // request is made.
                    ReqUpdateIotDeviceSos reqUpdateIotDeviceSos = device == null ? null : new ReqUpdateIotDeviceSos(Objects.requireNonNull(device.getImei()), allow);
                    if (reqUpdateIotDeviceSos == null) {
                        throw new IllegalStateException("device is null");
                    }
                    LoadingDialog loading = LoadingDialog.showLoading(this);
                    ApiServiceFactory.getInstance().updateIotDeviceSos(reqUpdateIotDeviceSos)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doFinally(loading::dismiss)
                            .as(bindUntilDestroy())
                            .subscribe(() -> {
                                Device newDevice = DeviceKt.withIotDeviceSos(device, allow);
                                this.ward.setDevice(newDevice);
                                showIotDeviceSos(newDevice);
                            }, Throwable::printStackTrace);
                });
                break;
            case R.id.ll_head:
                // The info screen returns under REQUEST_INFO, which onActivityResult handles.
                startActivityForResultWithData(REQUEST_INFO, WardInfoActivity.class, new Object[]{this.ward});
                break;
            case R.id.ll_password:
                AlertDialogs.createEmojiInputDialog(activity, pw -> {
                    // The new password is put on the ward and sent with the next save.
                    this.ward.setOperationPwd(pw);
                    updateWard();
                }).setTitleAndText(getString(R.string.userInfoActivity_pw), null).setHint(getString(R.string.wardDetailActivity_new_pw)).setPasswordInputType().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The ward passed in the intent; without it the screen has nothing to show and closes.
        ward = this.getIntentData(Person.class);
        if (this.ward == null) {
            finish();
            return;
        }
        this.wardId = this.ward.getId();
        loadingDialog = LoadingDialog.createLoading(this);

        this.refreshHeader();

        // The relation text is set from the intent ward; saveWardInfo refreshes it after edits.
        this.tvRelation.setText(this.ward.getPersonRelation().getRelationship());
        Device device = this.ward.getDevice();
        // A ward without a device cannot use this screen: a toast is shown and the screen closes
        // before any layout setup.
        if (device == null) {
            com.blankj.utilcode.util.ToastUtils.showShort("device is null");
            finish();
            return;
        }
        tvDevice.setText(device.getImei());
        // Tapping the IMEI opens the same bind dialog as the device row.
        tvDevice.setOnClickListener(v -> llDevice.performClick());
        // A long press copies the shown IMEI to the clipboard. Returning true consumes the press,
        // so the tap handler does not also fire.
        tvDevice.setOnLongClickListener(v -> {
            String imei = tvDevice.getText().toString();
            if (!TextUtils.isEmpty(imei)) {
                ClipboardManager cipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cipboardManager != null) {
                    cipboardManager.setPrimaryClip(ClipData.newPlainText(null, imei));
                    com.blankj.utilcode.util.ToastUtils.showShort(imei + " 已复制到剪贴板");
                }
            }
            return true;
        });

        // The IoT row starts hidden and is shown only for DeviceType.Z. That type and the angel
        // types both hide the service section.
        llIotDevice.setVisibility(View.GONE);
        if (device.getType() == DeviceType.Z) {
            this.llService.setVisibility(View.GONE);
            llIotDevice.setVisibility(View.VISIBLE);
            showIotDeviceSos(device);
        } else if (DeviceType.isAngel(device.getType())) {
            // Angel devices show the child section and swap the relation and contact labels.
            this.llChild.setVisibility(View.VISIBLE);
            tvRelationTitle.setText(R.string.wardAddActivity_relation);
            tvContact.setText(R.string.wardDetailActivity_ward_book);
            this.llService.setVisibility(View.GONE);
        }

        // The info row is shown only when the current relation is marked main.
        if (this.ward.getPersonRelation().isMain()) {
            llInfo.setVisibility(View.VISIBLE);
        }

        // Started after the rows are set up; its answer fills the doctor, street and IoT label.
        this.loadWard();
    }

    private void showIotDeviceSos(Device device) {
        Boolean iotDeviceSos = device.getIotDeviceSos();
        // A null flag counts as not allowed.
        tvIotDevice.setText(iotDeviceSos != null && iotDeviceSos ? R.string.allow : R.string.not_allow);
    }

    private void showDoctor(Person doctor) {
        // A null doctor clears the row.
        String name = doctor != null ? doctor.getName() : null;
        tvDoctor.setText(name);
    }

    private void showPerson(Person detail) {
        Street street = detail.getStreet();
        // The doctor field is replaced by the server value, so a later ll_doctor tap uses it.
        doctor = detail.getDoctor();
        showDoctor(doctor);
        showStreet(street);
        Device device = detail.getDevice();
        if (device != null) {
            showIotDeviceSos(device);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ward_detail;
    }
}
