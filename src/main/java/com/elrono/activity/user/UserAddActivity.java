/*
 * Entry screen for finding a person. It offers phone contacts, a QR scan, a search and a dialog
 * with a QR code for targetId. The second intent string picks the mode: when absent the search
 * runs in "add_friend" mode, otherwise in "shift" mode with relabelled texts. A scan result is
 * parsed, the person is fetched, and UserAddDetailActivity opens. A CloseMode event from that
 * screen finishes this one too.
 */
package com.elrono.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.EventTypes;
import com.elrono.MyApp;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.bean.Phone;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.NetworkUtils;
import com.elrono.util.RxUtils;
import com.elrono.util.PhoneContacts;
import com.elrono.util.QrCodeParserKt;

import example.com.zxingdemo.MipcaActivityCapture;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class UserAddActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    public static final int REQUEST_CODE_CAMERA = 0x10;

    @BindView(R.id.ll_view)
    View view;
    @BindView(R.id.search)
    TextView tvSearch;
    @BindView(R.id.qrcode)
    TextView tvQrcode;

    private String targetId;
    /**
     * True when intent slot 1 holds no string; the rows in ll_view are shown only in that case.
     */
    private Boolean isTransfer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_add;
    }

    @Override
    protected void initView() {
        targetId=getIntentData(String.class);
        // Without an explicit target id the screen works on behalf of the signed-in user.
        if(targetId==null) targetId= Person.me().getId();
        List<Phone> phoneList = MyApp.getInstance().phoneList;
        // Phone contacts are loaded once into the app-wide list, and only if permission was
        // already granted; this screen never asks for READ_CONTACTS.
        if (phoneList == null && EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            addDisposable(PhoneContacts.loadPhoneContacts(this).subscribe(phones -> MyApp.getInstance().phoneList = phones, Throwable::printStackTrace));
        }
        isTransfer = getIntentData(String.class, 1) == null;
        view.setVisibility(isTransfer?View.VISIBLE:View.GONE);

        if (!isTransfer) {
            setTitle(getString(R.string.userAddActivity_transferor));

            tvSearch.setText(R.string.userAddActivity_transferor_phone);
            tvQrcode.setText(R.string.userAddActivity_transferor_sure);
            tvQrcode.setCompoundDrawables(null,null,null,null);
        }
    }

    @OnClick(R.id.contacts)
    public void onClick() {
        startActivityWithData(AddressActivity.class);
    }

    @OnClick(R.id.scan)
    public void scan() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            scanQRCode();
        } else {
            // EasyPermissions shows the rationale text if needed and reports back through
            // onRequestPermissionsResult below.
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限",
                    REQUEST_CODE_CAMERA, Manifest.permission.CAMERA);
        }
    }

    @AfterPermissionGranted(REQUEST_CODE_CAMERA)
    private void scanQRCode() {
        // Request code 0 is the one onActivityResult handles.
        startActivityForResultWithData(0, MipcaActivityCapture.class);
    }

    @OnClick(R.id.search)
    public void search() {
        // The mode string sent to the search screen follows isTransfer: true gives "add_friend",
        // false gives "shift".
        startActivityWithData(UserSearchActivity.class,targetId,isTransfer ? "add_friend" : "shift");
    }

    @OnClick(R.id.qrcode)
    public void myQrCode() {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels is used for the outer padding and the gap above the tip text.
        int dp16 = (int) NetworkUtils.dpToPx(16);
        linearLayout.setPadding(dp16, dp16, dp16, dp16);

        ImageView imageView = new ImageView(activity);

        TextView tvTips = new TextView(activity);
        tvTips.setText(R.string.userAddActivity_scan);
        tvTips.setTextColor(getResources().getColor(R.color.text_gray));
        tvTips.setPadding(0, dp16, 0, 0);
        tvTips.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvTips.setLayoutParams(layoutParams);

        linearLayout.addView(imageView);
        linearLayout.addView(tvTips);
        // The QR side is two thirds of the screen width, e.g. 1080 px gives 720 px.
        int size = (int) (NetworkUtils.getScreenWidth() * 2.0f / 3);
        // The payload "PERSON:" plus the id has the same form that onActivityResult expects from a
        // scan.
        final Bitmap bitmap = cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode("PERSON:" + targetId, size);
        imageView.setImageBitmap(bitmap);

        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setView(linearLayout)
                .show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns without reading data.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 0:
                //处理扫描结果
                String scanResult = data.getStringExtra("RESULT");
                // The text under "RESULT" is "PERSON:" and the person id.
                loadPerson(QrCodeParserKt.extractQrPayload(scanResult));
                break;
        }
    }

    private void loadPerson(String id) {
        // The dialog stays up until the request ends or is disposed, since doOnUnsubscribe
        // dismisses it in both cases.
        LoadingDialog loading = LoadingDialog.showLoading(activity);
        addDisposable(ApiServiceFactory.getInstance().getPerson(id)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loading::dismiss)
                .subscribe(this::openDetail, ErrorHandler::handle));
    }

    private void openDetail(Person person) {
        // A scanned person always opens in "add_friend" mode, whatever isTransfer is.
        startActivityWithData(UserAddDetailActivity.class, person,targetId,"add_friend");
    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {
        if (i == REQUEST_CODE_CAMERA) {
            // Only a permanent denial leads to the settings dialog; after a plain denial the next
            // tap on scan asks again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("提示")
                        .setRationale("您的相机权限被禁止，是否前往设置打开相机权限,否则将无法正常使用扫描二维码功能")
                        .setNegativeButton(R.string.negative)
                        .setPositiveButton(R.string.positive)
                        .build()
                        .show();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here lets EasyPermissions call onPermissionsGranted or onPermissionsDenied
        // and run the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(EventTypes.CloseMode closeMode){
        // Finishes when a detail screen posts CloseMode after it has completed its action.
        finish();
    }
}
