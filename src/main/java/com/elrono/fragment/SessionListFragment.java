/*
 * Shows the chat session list and the toolbar actions for adding friends, scanning a QR code and
 * opening contacts. initViews sets up the menu and gives the embedded conversation-list child
 * fragment a URI that says which conversation types to list. The scan action goes through
 * checkCameraPermissionAndScan. If the camera permission is missing, EasyPermissions asks for it
 * and, once it is granted, calls the annotated scanQRCode again. The scanner runs under request
 * code 0, and onActivityResult passes its text to handleScanResult, which opens either a service
 * order or a person lookup.
 */
package com.elrono.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.elrono.activity.server.ServiceOrderActivity;
import com.elrono.activity.user.ContactActivity;
import com.elrono.activity.user.UserAddActivity;
import com.elrono.activity.user.UserAddDetailActivity;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.fragment.base.BaseFragment;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;

import example.com.zxingdemo.MipcaActivityCapture;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.List;

import com.quadanix.mobileapp.R;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SessionListFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Used only for the camera permission request; the scanner activity itself is started with
     * request code 0, which is the value onActivityResult matches.
     */
    private static final int REQUEST_CODE_SCAN = 0x0010;
    @BindView(R.id.title)
    TextView title;
    /**
     * 消息列表Fragment
     */
    ConversationListFragment conversationFragment;
    @BindView(com.quadanix.mobileapp.R.id.toolbar)
    Toolbar toolbar;

    /**
     * 检查相机权限并扫描二维码
     */
    private void checkCameraPermissionAndScan() {
        Context context = getContext();
        // A fragment that is not attached has no context, so the tap is dropped.
        if (context == null) return;
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(context, perms)) {
            // Already have permission, do the thing
            scanQRCode();
        } else {
            // The answer comes back through onRequestPermissionsResult, which hands it to
            // EasyPermissions; the string is the rationale shown before the system prompt.
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限", REQUEST_CODE_SCAN, perms);
        }
    }

    /**
     * Because of this annotation, EasyPermissions calls this method itself once every permission
     * requested under REQUEST_CODE_SCAN is granted, so onPermissionsGranted needs no body.
     */
    @AfterPermissionGranted(REQUEST_CODE_SCAN)
    private void scanQRCode() {
        startActivityWithDataForResult(0, MipcaActivityCapture.class);
    }

    @Override
    protected void initViews(@NonNull View inflate) {
        title.setText(com.quadanix.mobileapp.R.string.conversListFragment_chat);

        // The menu items inflated here are the ids handled by the listener below.
        toolbar.inflateMenu(com.quadanix.mobileapp.R.menu.contact_main);
        toolbar.setOverflowIcon(getResources().getDrawable(com.quadanix.mobileapp.R.drawable.ic_add));
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case com.quadanix.mobileapp.R.id.add_friends:
                    startActivityWithData(UserAddActivity.class);
                    break;
                case com.quadanix.mobileapp.R.id.scan:
                    checkCameraPermissionAndScan();
                    break;
                case com.quadanix.mobileapp.R.id.contact_book:
                    startActivityWithData(ContactActivity.class);
                    break;
            }
            return false;
        });
        toolbar.setNavigationIcon(null);
        // Assumes the layout declares a ConversationListFragment under this id; if none is found,
        // the setUri call below throws a NullPointerException.
        conversationFragment = (ConversationListFragment) getChildFragmentManager()
                .findFragmentById(com.quadanix.mobileapp.R.id.conversationlist);
        // Each query parameter maps a conversation type to whether it is shown aggregated. With
        // "false", every private and group conversation gets its own row; with "true", all system
        // conversations fold into one row.
        Uri uri = Uri.parse("rong://" + inflate.getContext().getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") // 设置私聊会话 //该会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true") // friend and group requests: one row, leading to the invitations
                .build();
        conversationFragment.setUri(uri);
    }

    @Override
    protected int getLayoutId() {
        return com.quadanix.mobileapp.R.layout.fragment_conversation;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans are ignored, but super is still called so other result handling runs.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The scanner returns the decoded text in the "RESULT" extra.
                    String result = data.getStringExtra("RESULT");
                    handleScanResult(result);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so that EasyPermissions can invoke onPermissionsDenied or the
        // annotated scanQRCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_CODE_SCAN) {
            // The settings dialog appears only after a "don't ask again" denial; after a plain
            // denial nothing happens, and the next scan tap asks again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("提示")
                        .setRationale("您的相机权限被禁止，是否前往设置打开相机权限,否则将无法正常使用扫描二维码功能")
                        .setNegativeButton(com.quadanix.mobileapp.R.string.negative)
                        .setPositiveButton(com.quadanix.mobileapp.R.string.positive)
                        .build()
                        .show();
            }
        }
    }

    private void handleScanResult(String result) {
        // For the text "SERVICEORDER:12345", the substring after the first colon, "12345", goes to
        // ServiceOrderActivity. Any other text is treated as a person identifier and looked up on
        // the server.
        if (result.startsWith("SERVICEORDER:")) {
            startActivityWithData(ServiceOrderActivity.class, result.substring(result.indexOf(":") + 1));
        } else {
            // doFinally dismisses the dialog on success, on error and on disposal alike.
            // AutoDispose ends the subscription with the fragment's lifecycle, so no result
            // arrives after the fragment is gone.
            LoadingDialog loadingDialog = LoadingDialog.showLoading(getContext());
            // The request runs on the IO scheduler, and the result and the dialog dismissal come
            // back on the main thread.
            ApiServiceFactory.getInstance().searchPersonByIdentifier(result)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(loadingDialog::dismiss)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(o -> {
                        navigateToUserAddDetail(o);
                    }, ErrorHandler::handle);
        }
    }

    /**
     * 跳转到添加用户详细页面
     */
    private void navigateToUserAddDetail(@NonNull Person o) {
        // Passes the found person, the current chat user id and the "add_friend" tag as the extras
        // for the detail screen.
        startActivityWithData(UserAddDetailActivity.class, o, RongIM.getInstance().getCurrentUserId(), "add_friend");

    }
}
