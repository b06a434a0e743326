/*
 * Collects a ward's profile into one Person object and submits it. Taps on the form's rows open
 * pickers, dialogs or child screens, and onActivityResult copies their results into person and the
 * matching text views. With a "bundle" extra the screen runs in guardian mode: the device comes
 * preset, several rows are hidden, and Next fills defaults and moves on to address entry.
 * Otherwise Next validates the fields, creates the person with createPersonAndGroups, then creates
 * its default groups and closes. A server code of -1 detours through DepositActivity before the
 * groups are created.
 */
package com.elrono.activity.ward;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.quadanix.mobileapp.R;
import com.elrono.EventTypes;
import com.elrono.activity.address.AddressAddActivity;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.manager.EditTextActivity;
import com.elrono.activity.pay.DepositActivity;
import com.elrono.bean.Address;
import com.elrono.bean.Device;
import com.elrono.bean.Person;
import com.elrono.bean.RelationShip;
import com.elrono.bean.Sex;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DataManager;
import com.elrono.util.DateUtils;
import com.elrono.util.GsonUtils;
import com.elrono.util.IdCardUtil;
import com.elrono.util.ImeiCodesKt;
import com.elrono.util.PickerDialogs;
import com.elrono.util.RxUtils;
import com.elrono.util.camera.CameraProxy;
import com.elrono.widget.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import example.com.zxingdemo.MipcaActivityCapture;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;


public class WardAddActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {



    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_image)
    CircleImageView ivImgae;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_imei)
    TextView tvImei;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_address)
    TextView tvAddres;
    @BindView(R.id.tv_idNo)
    TextView tvIdNo;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_address)
    LinearLayout llAddres;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;
    @BindView(R.id.ll_password)
    LinearLayout llPw;
    @BindView(R.id.v_line)
    View vline;

    /**
     * Request codes for onActivityResult and the permission callbacks; the switch there needs them
     * distinct from each other and from EditTextActivity.REQUEST_CODE.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 16;
    private static final int REQUEST_SCAN = 0;
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_DEPOSIT = 2;
    private static final int REQUEST_ID_NO = 22222;
    private LoadingDialog loadingDialog;
    private CameraProxy cameraProxy;
    /**
     * The single object the rows edit and savePerson submits; after a successful create or a
     * deposit result it is replaced by the server's copy.
     */
    private Person person;
    /**
     * Keys read in initData; InputImeiActivity writes the same strings, and the presence of the
     * bundle turns on guardianMode.
     */
    public static final String EXTRA_BUNDLE="bundle";
    public static final String EXTRA_ID="id";
    public static final String EXTRA_IMEI="imei";
    /**
     * Set only in initData; chooses between the guardian path and the plain add path in
     * onNextClick.
     */
    private boolean guardianMode=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ward_add;
    }



    @Override
    protected void initView() {
        super.initView();
        tvNext.setOnClickListener(v -> onNextClick());

    }


    /**
     * Runs after the person exists on the server, so person must already hold the server's id.
     * Whether the call succeeds or fails, unsubscribe dismisses the dialog and closes the screen;
     * the success handler does nothing.
     */
    private void createDefaultGroups(){
        loadingDialog.show();
        addDisposable(ApiServiceFactory.getInstance().createDefaultGroups(person.getId())
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(()->{
                    loadingDialog.dismiss();
                    finish();
                })
                .subscribe(o->{

                },ErrorHandler::handle));
    }

    /**
     * Shared by the Next button and, through tv_skip, the skip view.
     */
    private void onNextClick() {
        if(guardianMode){
            // Guardian mode fills in defaults for anything left empty
            if (TextUtils.isEmpty(person.getName())) {
                person.setName(getString(R.string.wardAddActivity_guardian1));
            }
            if (person.getSex() == null) {
                person.setSex(Sex.male);
            }
            if (person.getBirthDay() == null) {
                // The deprecated Date constructor counts years from 1900 and months from 0, so
                // this is 1 January 1970, local time.
                person.setBirthDay(new Date(70,0,1));
            }
            // Only a missing relation is created, marked main with the current user as guardian,
            // and given the "other" label; an existing relation is left as it is.
            if (person.getPersonRelation() == null) {
                RelationShip relationShip = person.getPersonRelation();
                if (relationShip == null) {
                    relationShip = new RelationShip();
                    relationShip.setMain(true);
                    relationShip.setGuardian(Person.me().getId());
                    person.setPersonRelation(relationShip);
                }
                relationShip.setRelationship(getString(R.string.wardAddActivity_other));
            }
            // An empty operation password gets a fixed default rather than blocking the flow.
            if (TextUtils.isEmpty(person.getOperationPwd())) {
                person.setOperationPwd("123456");
            }
            // The device is the one field required here; without it the user gets a toast and
            // stays on the form.
            if(person.getDevice()==null){
                ToastUtils.show(R.string.wardAddActivity_toast_device_bind);
                return;
            }
            // Hands the filled person to AddressAddActivity; its REQUEST_ADDRESS result only sets
            // the default address.
            startActivityForResultWithData(REQUEST_ADDRESS, AddressAddActivity.class, null,null,null,person);
        }  else {
            savePerson();
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first missing one with its own toast: name,
     * sex, birthday, address, relation, then device. An empty password is filled with a default
     * instead of failing.
     */
    private void savePerson() {
        if (TextUtils.isEmpty(person.getName())) {
            ToastUtils.show(R.string.wardAddActivity_toast_name_null);
            return;
        }
        if (person.getSex() == null) {
            ToastUtils.show(R.string.wardAddActivity_toast_sel_sex);
            return;
        }
        if (person.getBirthDay() == null) {
            ToastUtils.show(R.string.wardAddActivity_toast_sel_birth);
            return;
        }
        if (person.getDefaultAddress() == null) {
            ToastUtils.show(R.string.wardAddActivity_toast_set_default_address);
            return;
        }
        if (person.getPersonRelation() == null) {
            ToastUtils.show(R.string.wardAddActivity_toast_sel_relation);
            return;
        }
        if (TextUtils.isEmpty(person.getOperationPwd())) {
            person.setOperationPwd("123456");
        }
        if(person.getDevice()==null){
            ToastUtils.show(R.string.wardAddActivity_toast_device_bind);
            return;
        }
        // On success the server's person replaces the local one and default groups are created,
        // which then closes the screen.
        loadingDialog.show();
        ApiServiceFactory.getInstance().createPersonAndGroups(person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(newPerson -> {
                DataManager.removeCachedPerson(Person.me());
                    person = newPerson;
                    createDefaultGroups();
            }, throwable -> {
                    // An OkHttp error body can be read only once, so wrap reads it, as an
                    // ApiException, for both the deposit check and the report.
                    ErrorHandler.ErrorInfo errorInfo = ErrorHandler.wrap(throwable);
                    // A code of -1 means a deposit has to be paid first
                    if (errorInfo.httpException != null && errorInfo.apiError.code == -1) {
                        // Sends the unsaved person and the required deposit to DepositActivity;
                        // its REQUEST_DEPOSIT result carries the saved person as JSON.
                        startActivityForResultWithData(REQUEST_DEPOSIT, DepositActivity.class, person, errorInfo.apiError.deposit, false);
                    } else if (ErrorHandler.shouldShow(errorInfo)) {
                        ToastUtils.show(errorInfo.apiError);
                    }
            });
    }

    /**
     * Receives an already prefixed or repaired code, looks the device up and keeps only its id and
     * IMEI on person, replacing any device set before.
     */
    private void bindImei(String imei) {
        Log.w(className, "bindIMEI: " + imei);
        loadingDialog.show();
        ApiServiceFactory.getInstance().searchDeviceByQrCodeRx(imei)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(device -> {
                    Device deviceBrief = new Device();
                    deviceBrief.setId(device.getId());
                    deviceBrief.setImei(device.getImei());
                    person.setDevice(deviceBrief);
                    tvImei.setText(device.getImei());
                }, ErrorHandler::handle);
    }

    /**
     * Offers dates from 1 January 1900 to now with only year, month and day columns, opening on
     * the given date; the chosen date goes to person and is shown as yyyy-MM-dd.
     */
    private void showBirthPicker(Calendar date) {
        Calendar startDate = Calendar.getInstance(Locale.CHINA);
        Calendar endDate = Calendar.getInstance(Locale.CHINA);
        startDate.set(1900, 0, 1);
        endDate.setTime(new Date());
        new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date1, v) -> {
            person.setBirthDay(date1);
            tvBirth.setText(DateUtils.formatDate(date1, "yyyy-MM-dd"));
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", "", "", "")
                .setTextColorCenter(-12303292)
                .setContentTextSize(20)
                .setDate(date).build().show();
    }

    /**
     * Most rows write straight into person and their text view from a dialog or picker, while ID
     * number, address and scanned device values come back through onActivityResult.
     */
    @OnClick({R.id.iv_back, R.id.ll_head, R.id.ll_name, R.id.ll_birth, R.id.ll_sex, R.id.tv_skip,
            R.id.ll_idNo, R.id.ll_relation, R.id.ll_address, R.id.ll_device, R.id.ll_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_head:
                cameraProxy.showChooser();
                break;
            case R.id.ll_address:
                startActivityForResultWithData(REQUEST_ADDRESS, AddressAddActivity.class, null,null,null,new Person());
                break;
            case R.id.ll_birth:
                // Opens the picker on the stored birthday, or on today when none is set.
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                Date data = person.getBirthDay();
                if (data == null) {
                    data = new Date();
                }
                calendar.setTime(data);
                showBirthPicker(calendar);
                break;
            case R.id.ll_sex:
                String[] sexes = {getString(R.string.userInfoActivity_man), getString(R.string.userInfoActivity_woman)};

                new AlertDialog
                        .Builder(activity)
                        .setItems(sexes, (dialogInterface, i) -> {
                            // Item 0 is the man label, so it maps to Sex.male and item 1 to
                            // Sex.female.
                            person.setSex(i == 0 ? Sex.male : Sex.female);
                            tvSex.setText(sexes[i]);
                        })
                        .show();
                break;
            case R.id.ll_name:
                EditTextActivity.start(this, getString(R.string.useradddetailactivity_name),
                        getString(R.string.userInfoActivity_toast_name),
                        tvName.getText().toString());
                break;
            case R.id.ll_idNo:
                EditTextActivity.startForResult(this, getString(R.string.useradddetailactivity_idNo),
                        getString(R.string.useradddetailactivity_idNo_hint),
                        tvIdNo.getText().toString(), 18, REQUEST_ID_NO);
                break;
            case R.id.ll_relation:
                // Creates the relation on first use, marked main with the current user as
                // guardian; later picks only change its label.
                PickerDialogs.showRelationPicker(activity, relationship -> {
                    RelationShip relation = person.getPersonRelation();
                    if (relation == null) {
                        relation = new RelationShip();
                        relation.setMain(true);
                        relation.setGuardian(Person.me().getId());
                        person.setPersonRelation(relation);
                    }
                    relation.setRelationship(relationship);
                    tvRelation.setText(relation.getRelationship());
                });
                break;
            // In guardian mode skip acts exactly like Next; in the other mode initData hides it.
            case R.id.tv_skip:
                onNextClick();
                break;
            case R.id.ll_device:
                // Offers two ways to bind a device: typing an IMEI, which gets the same "DEVICE:"
                // prefix InputImeiActivity uses, or scanning a code, which first needs the camera
                // permission.
                LayoutInflater factory = LayoutInflater.from(this);
                View dView = factory.inflate(R.layout.bind_device, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dView);
                AlertDialog dialog = builder.show();

                View.OnClickListener listener = view1 -> {
                    switch (view1.getId()) {
                        case R.id.imei:
                            AlertDialogs.createInputDialog(this, imei -> {
                                dialog.dismiss();
                                bindImei("DEVICE:" + imei);
                            })
                                    .setTitleAndText(getString(R.string.wardAddActivity_input_imei), "")
                                    .show();
                            break;
                        case R.id.scan:
                            dialog.dismiss();
                            scan();
                            break;
                    }
                };
                dView.findViewById(R.id.imei).setOnClickListener(listener);
                dView.findViewById(R.id.scan).setOnClickListener(listener);
                break;
            case R.id.ll_password:
                AlertDialogs.createEmojiInputDialog(activity, text -> {
                    person.setOperationPwd(text);
                    // Only a mask is displayed; the typed text stays in person.
                    tvPassword.setText("******");
                }).setTitleAndText(getString(R.string.userInfoActivity_pw), null)
                        .setPasswordInputType()
                        .show();
                break;

        }
    }

    private void scan() {
        String[] p = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, p)) {
            scanQRCode();
        } else {
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限", REQUEST_CAMERA_PERMISSION, p);
        }
    }

    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSION)
    private void scanQRCode() {
        startActivityForResult(new Intent(activity, MipcaActivityCapture.class), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cameraProxy.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {

            String result = data.getStringExtra("RESULT");
            switch (requestCode) {
                case REQUEST_SCAN:
                    // Scanned text is normalised by ImeiCodesKt.repair and passed to bindImei
                    // without the "DEVICE:" prefix added to typed IMEIs.
                    result = ImeiCodesKt.repair(result);
                    bindImei(result);
                    break;
                case REQUEST_ADDRESS:
                    // The result is JSON for an Address; the row shows city and address joined by
                    // a dash.
                    Address address = GsonUtils.getGson().fromJson(result, Address.class);
                    person.setDefaultAddress(address);
                    tvAddres.setText(String.format("%s-%s", address.getCity(), address.getAddress()));
                    tvAddres.setTextSize(14);
                    tvAddres.setTextColor(getResources().getColor(R.color.secondary_text_color));
                    break;
                case REQUEST_DEPOSIT:
                    // The deposit screen returns the saved person as JSON, which replaces the
                    // local one before groups are created.
                    person = GsonUtils.getGson().fromJson(result,Person.class);
                    createDefaultGroups();
                    break;
                case EditTextActivity.REQUEST_CODE:
                    tvName.setText(result);
                    person.setName(result);
                    break;
                case REQUEST_ID_NO:
                    // When neither check passes, an empty result clears the ID number and any
                    // other value only shows a toast, leaving person unchanged.
                    boolean valid15 = IdCardUtil.isIdCard15(result);
                    boolean valid18 = IdCardUtil.isIdCard18(result);
                    if (!valid15 && !valid18) {
                        if (TextUtils.isEmpty(result)) {
                            person.setIdNo(null);
                            tvIdNo.setText(null);
                        } else {
                            com.blankj.utilcode.util.ToastUtils.showShort("您输入的身份证号不符合规范");
                        }
                    } else {
                        tvIdNo.setText(result);
                        person.setIdNo(result);
                        String birth;
                        Date data1;
                        // A 15-digit number holds the birth date as YYMMDD in characters 7 to 12,
                        // so 490101 becomes 19490101, 1 January 1949; its last digit gives sex,
                        // odd for male and even for female. Both overwrite any birthday or sex
                        // already picked.
                        if (valid15) {
                            birth = "19" + result.substring(6, 12);
                            data1 = TimeUtils.string2Date(birth, "yyyyMMdd");
                            person.setBirthDay(data1);
                            tvBirth.setText(TimeUtils.date2String(data1, "yyyy-MM-dd"));
                            int sex = Integer.parseInt(result.substring(14, 15));
                            person.setSex(sex % 2 == 0 ? Sex.female : Sex.male);
                            Sex sex1 = person.getSex();
                            tvSex.setText(sex1 != null ? sex1.toString() : null);
                        } else {
                            birth = result.substring(6, 14);
                            data1 = TimeUtils.string2Date(birth, "yyyyMMdd");
                            person.setBirthDay(data1);
                            tvBirth.setText(TimeUtils.date2String(data1, "yyyy-MM-dd"));
                            int sex = Integer.parseInt(result.substring(16, 17));
                            person.setSex(sex % 2 == 0 ? Sex.female : Sex.male);
                            Sex sex1 = person.getSex();
                            tvSex.setText(sex1 != null ? sex1.toString() : null);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called by cameraProxy with a local image path. The server's file name goes into headImg
     * while the avatar is drawn from the local file; an empty name counts as failure and leaves
     * headImg unchanged.
     */
    public void uploadHeadImg(String path) {
        loadingDialog.show();
        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        addDisposable(ApiServiceFactory.getInstance().uploadImageRx(file)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(headImgFile -> {
                    String file1 = headImgFile.getFile();
                    if (TextUtils.isEmpty(file1)) {
                        ToastUtils.show(R.string.groupAddActivity_up_fail);
                        return;
                    } else {
                        person.setHeadImg(file1);
                        AvatarUtils.loadAvatar("file://" + path, ivImgae);
                    }
                }, ErrorHandler::handle));
    }

    @Override
    protected void initData() {
        super.initData();
        person = new Person();
        loadingDialog = LoadingDialog.createLoading(this);
        cameraProxy = new CameraProxy(this);
        cameraProxy.setOutputSize(200, 200);
        cameraProxy.setCallback(this::uploadHeadImg);
        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra(EXTRA_BUNDLE);
        // A bundle means the device is already known: it is preset from the extras, and the
        // device, avatar, address and password rows are hidden, address being collected on the
        // next screen instead.
        if(b!=null){
            guardianMode=true;
            Device device = new Device();
            String id = b.getString(EXTRA_ID);
            String imei = b.getString(EXTRA_IMEI);
            device.setId(id);
            device.setImei(imei);
            person.setDevice(device);
            tvImei.setText(imei);
            llDevice.setVisibility(View.INVISIBLE);
            llHead.setVisibility(View.GONE);
            llAddres.setVisibility(View.GONE);
            tvNext.setText(R.string.next);
            tvTitle.setText(R.string.wardAddActivity_guardian_info);
            llPw.setVisibility(View.GONE);
            vline.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.GONE);
            tvTitle.setText(R.string.add_pupillus);
            tvNext.setText(R.string.add);
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Any AddStatus event, delivered on the main thread, closes the form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(EventTypes.AddStatus addStatus) {
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Only a permanently denied camera permission leads to the settings dialog; a plain denial
     * does nothing and scanning waits for the next request.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog
                        .Builder(this)
                        .setTitle("提示")
                        .setRationale("您的相机权限被禁止，是否前往设置打开相机权限,否则将无法正常使用扫描二维码功能")
                        .setNegativeButton(R.string.negative)
                        .setPositiveButton(R.string.positive)
                        .build()
                        .show();
            }
        }
    }
}
