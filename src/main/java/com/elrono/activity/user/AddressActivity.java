/*
 * Lists the phone's contacts with their registration state, once READ_CONTACTS is granted through
 * EasyPermissions. loadPage either loads the contacts or asks for the permission. When the
 * permission is granted, EasyPermissions runs getContacts itself. If the permission is permanently
 * denied, a dialog offers the settings screen, and returning from there re-checks the permission
 * and refreshes. Tapping a registered contact opens its detail screen. An unregistered contact is
 * first matched against the server, and if still unregistered it gets an SMS invitation.
 */
package com.elrono.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.bean.Phone;
import com.elrono.dialog.LoadingDialog;
import com.elrono.http.retrofit.ApiResponseKt;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.PhoneContacts;
import com.elrono.util.ResourceUtils;
import com.elrono.util.geo.LoadingTransformer;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AddressActivity extends BaseRecycleActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the app-settings dialog. The result comes back to onActivityResult.
     */
    public static final int SETTINGS_REQUEST_CODE = 0;
    /**
     * Must match the AfterPermissionGranted annotation so the grant runs getContacts again.
     */
    public static final int CONTACTS_PERMISSION_REQUEST_CODE = 16;

    /**
     * EasyPermissions calls this method once every permission asked for under code 16 is granted,
     * which is why onPermissionsGranted is empty.
     */
    @AfterPermissionGranted(CONTACTS_PERMISSION_REQUEST_CODE)
    @SuppressLint("MissingPermission")
    private void getContacts() {
        LoadingDialog loading = LoadingDialog.showLoadingWithMessage(activity, ResourceUtils.getString(R.string.phoneBook_loading));
        // doFinally closes the dialog whether loading succeeds, fails or is disposed.
        loadListSingle(PhoneContacts.loadPhoneContacts(this)
                .doFinally(loading::dismiss)
                .toObservable()
        );
    }

    @Override
    public BaseQuickAdapter<Phone, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<Phone, BaseViewHolder>(R.layout.item_phone, null) {
            @Override
            protected void convert(BaseViewHolder helper, Phone phone) {
                helper.setText(R.id.name, phone.getName());
                helper.setText(R.id.num, phone.getPhoneNumber());
                // The action text depends on registration: add a registered contact, invite an
                // unregistered one.
                helper.setText(R.id.isRegister, phone.isRegister() ? R.string.addressActivity_add_contacts : R.string.addressActivity_invitation_register);
                Uri contactPhoto = phone.getContactPhoto();
                // A contact without a photo falls back to the default head image.
                if (contactPhoto != null) {
                    AvatarUtils.loadAvatar(contactPhoto.toString(), (ImageView) helper.getView(R.id.image));
                } else {
                    helper.setImageResource(R.id.image, R.drawable.ic_user_head);
                }
            }
        };
    }

    @Override
    public void onLoadError(Throwable e) {
        // Load errors are handed to the shared ErrorHandler.
        ErrorHandler.handle(e);
    }

    @Override
    public int getEmptyDrawableRes() {
        emptyText.setText(getString(R.string.no_phones));
        return R.drawable.no_phones;
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        Phone phone = (Phone) adapter.getData().get(position);

        if (phone.isRegister()) {
            startActivityWithData(UserAddDetailActivity.class, phone.getPerson());
        } else {
            // The match runs on an io thread and its result arrives on the main thread. The
            // loading transformer shows progress, and the binding drops the result if the activity
            // is destroyed first.
            PhoneContacts.matchPerson(phone)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(ApiResponseKt.showError())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(new LoadingTransformer<>(this))
                    .as(bindUntilDestroy())
                    .subscribe(phone1 -> {
                        // The match result decides again, since the server may now know this
                        // number as a registered person.
                        if (phone1.isRegister()) {
                            startActivityWithData(UserAddDetailActivity.class, phone1.getPerson());
                        } else {
                            // An smsto URI opens a message composer addressed to the number, and
                            // sms_body fills in the invitation text.
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone1.getPhoneNumber()));
                            intent.putExtra("sms_body", getString(R.string.addressActivity_url));
                            startActivity(intent);
                        }
                    }, Throwable::printStackTrace);
        }
    }

    @Override
    public void loadPage(int page) {
        String[] needPermission = {Manifest.permission.READ_CONTACTS};
        if (EasyPermissions.hasPermissions(this, needPermission)) {
            getContacts();
        } else {
            // Stops the refresh spinner, because no load starts until the permission is granted.
            swipeRefresh.setRefreshing(false);
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "获取手机联系人需要通讯录权限", CONTACTS_PERMISSION_REQUEST_CODE, needPermission);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts the first load, which goes through the permission check in loadPage.
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED includes coming back from the settings screen. The permission is
        // re-checked rather than trusting the code.
        if (resultCode == RESULT_CANCELED) {
            String[] needPermission = {Manifest.permission.READ_CONTACTS};
            if (EasyPermissions.hasPermissions(this, needPermission)) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call the callbacks below and the annotated
        // getContacts.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A plain denial does nothing more. Only a permanent denial for this request offers the
        // settings screen.
        if (requestCode == CONTACTS_PERMISSION_REQUEST_CODE && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setRationale("通讯录权限被禁止，是否前往设置打开")
                    .setPositiveButton(R.string.positive)
                    .setNegativeButton(R.string.negative)
                    .setRequestCode(SETTINGS_REQUEST_CODE)
                    .build()
                    .show();
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }
}
