/*
 * Shows one group's details and members. It loads them from the server using the group in intent
 * extra 0 and the viewing person in extra 1. The response is turned into a mutable member list
 * without the owner. bindGroup then builds an adapter with six header rows above the member rows.
 * When the viewer owns the group, the headers become editable, rows gain a swipe delete, and
 * members can be added by QR scan or from contacts. Every edit changes the shared group field and
 * then resends the whole group through updateGroup.
 */
package com.elrono.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Group;
import com.elrono.bean.GroupTag;
import com.elrono.bean.ImageFiles;
import com.elrono.bean.Person;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.extensions.LoadingTransformer;
import com.elrono.util.camera.CameraProxy;
import com.elrono.util.QrCodeParserKt;
import com.elrono.util.GroupIcons;
import com.elrono.util.AvatarUtils;
import com.elrono.util.ListPopup;
import com.elrono.widget.DividerDecoration;
import com.elrono.widget.ToastUtils;

import example.com.zxingdemo.MipcaActivityCapture;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class GroupDetail extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    public static final int CAMERA_PERMISSION_REQUEST = 16;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.exit)
    Button exit;
    /**
     * Replaced by the server copy in bindGroup. Every header edit changes this object before
     * calling updateGroup, so all header listeners share it.
     */
    private Group group = null;
    /**
     * The viewer, whose id decides ownership in bindGroup and is sent with every group request. It
     * falls back to Person.me() when extra 1 is absent.
     */
    private Person person = null;

    ZQuickAdapter<Person> adapter;
    /**
     * bindGroup creates these header holders anew on every load, so older references stop matching
     * the screen after loadGroup runs again.
     */
    private BaseViewHolder nameHolder;
    private BaseViewHolder ownerHolder;
    private BaseViewHolder memberHolder;
    private BaseViewHolder tagHolder;
    private BaseViewHolder typeHolder;
    private BaseViewHolder iconHolder;
    /**
     * Both codes are final with constant initializers, which makes them compile-time constants
     * usable as case labels in onActivityResult.
     */
    private final int scanRequestCode = 111;
    private final int addMemberRequestCode = 112;
    /**
     * Set while a delete confirmation is open, so further taps on delete open no second dialog.
     * Confirm, cancel and back-dismiss all clear it.
     */
    private boolean isProcessing;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initView() {
        // The helper must exist before any click reaches showChooser and before onActivityResult
        // forwards results to it. Its callback shows the picked file at once, tags the image view
        // with the path, then uploads the file.
        cameraProxy = new CameraProxy(this);
        cameraProxy.setOutputSize(200, 200);
        cameraProxy.setCallback(new CameraProxy.ResultCallback() {
            @Override
            public void success(String filePath) {
                AvatarUtils.loadAvatar("file://" + filePath, iconHolder.getView(R.id.image));
                iconHolder.setTag(R.id.image, filePath);
                uploadHeadImage(filePath);
            }
        });
        group = getIntentData(Group.class);
        person = getIntentData(Person.class, 1);
        if (person == null) {
            person = Person.me();
        }
        if (group == null) {
            group = new Group();
        }
        loadGroup();
    }

    private void loadGroup() {
        // Members are first copied into a mutable list and only then is the owner stripped,
        // because removeAll on an immutable list would throw. The loading dialog spans the
        // request, and the subscription ends when the activity is destroyed.
        ApiServiceFactory.getInstance()
        .getGroupDetailRx(group.getId(), person.getId())
        .map(this::ensureMutableMembers)
        .doOnNext(this::removeOwnerFromMembers)
        .compose(new LoadingTransformer<>(LoadingDialog.createLoading(this)))
        .as(bindUntilDestroy())
        .subscribe(this::bindGroup, error -> {
            ErrorHandler.ErrorInfo errorInfo = ErrorHandler.wrap(error);
            ApiException exception = errorInfo.apiError;
            // Only errors carrying both an HTTP failure and a parsed API error reach the user. Any
            // other error ends here without a toast.
            if (errorInfo.httpException != null && exception != null) {
                // A missing group means the viewer is no longer in it. The screen closes with
                // RESULT_OK, and the local group conversation and its messages are removed.
                if ("cannot find group".equals(exception.toString())) {
                    ToastUtils.show(R.string.groupDetail_toast_not_in_group);
                    setResult(Activity.RESULT_OK);
                    finish();
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, group.getId(), null);
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, group.getId(), null);
                    return;
                }
                ToastUtils.showError(exception);
            }
        });
    }

    private Group ensureMutableMembers(Group group) {
        // For example, a null list becomes an empty ArrayList, and a list of three becomes a new
        // mutable list of the same three. Later code can then always remove from it.
        List<Person> members = group.getMembers();
        if (members == null) {
            members = new ArrayList<>();
        } else {
            members = CollectionsKt.toMutableList(members);
        }
        group.setMembers(members);
        return group;
    }

    private void bindGroup(Group group) {
        this.group = group;
        // Ownership is an id match between the viewer and the group owner. A group without an
        // owner is never treated as owned, so its screen stays read-only.
        boolean isOwner = this.group.getOwner() != null && TextUtils.equals(person.getId(), this.group.getOwner().getId());
        if (isOwner) {
            // Owners get swipeable rows whose delete child view asks for confirmation before
            // removing that member.
            adapter = new SwipeMenuAdapter<Person>(R.layout.item_user_next, null) {
                @Override
                protected void convert(@NonNull ZViewHolder helper, Person item) {
                    helper.setText(R.id.title, item.getName());
                    AvatarUtils.loadAvatar(item.getHeadImg(), helper.getView(R.id.image));
                }
            };
            adapter.setOnItemChildClickListener((listAdapter, view, position) -> {
                if (view.getId() == R.id.delete && !isProcessing) {
                    isProcessing = true;
                    Person item = (Person) listAdapter.getItem(position);
                    // The message is the format string filled with the member's name. Only the
                    // positive button goes on to deleteMember with isDelete false.
                    new AlertDialog.Builder(activity).setTitle(R.string.prompt).setMessage(String.format(getString(R.string.groupDetail_alert_message), item.getName())).setPositiveButton(R.string.sure, (dialog, which) -> {
                        isProcessing = false;
                        deleteMember(item.getId(), false);
                    }).setNegativeButton(R.string.cancel, (dialog, which) -> isProcessing = false).setOnCancelListener(dialog -> isProcessing = false).show();
                }
            });
        } else {
            adapter = new ZQuickAdapter<Person>(R.layout.item_user_next, null) {
                @Override
                protected void convert(@NonNull ZViewHolder helper, Person item) {
                    helper.setText(R.id.title, item.getName());
                    AvatarUtils.loadAvatar(item.getHeadImg(), helper.getView(R.id.image));
                    // Non-owners see plain rows with the tv_owner view hidden.
                    helper.setVisible(R.id.tv_owner, false);
                }
            };
        }
        // Each header is inflated against contentLayout for its layout params but not attached to
        // it, because addHeaderView below places it.
        iconHolder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_user_next, contentLayout, false)) {
        };
        nameHolder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_head, contentLayout, false)) {
        };
        ownerHolder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_head, contentLayout, false)) {
        };
        tagHolder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_head, contentLayout, false)) {
        };
        typeHolder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_head, contentLayout, false)) {
        };
        memberHolder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_head, contentLayout, false)) {
        };
        // The order of these calls fixes the on-screen order of the six headers above the member
        // rows.
        adapter.addHeaderView(iconHolder.itemView);
        adapter.addHeaderView(nameHolder.itemView);
        adapter.addHeaderView(ownerHolder.itemView);
        adapter.addHeaderView(tagHolder.itemView);
        adapter.addHeaderView(typeHolder.itemView);
        adapter.addHeaderView(memberHolder.itemView);
        // The cast relies on addHeaderView having put every header into one shared LinearLayout.
        // That lets the line drawable set here separate all header rows.
        LinearLayout parent = (LinearLayout) nameHolder.itemView.getParent();
        parent.setDividerDrawable(getResources().getDrawable(R.drawable.line));
        parent.setShowDividers(2);
        iconHolder.setText(R.id.title, R.string.icon);
        nameHolder.setText(R.id.title, R.string.group_name);
        ownerHolder.setText(R.id.title, R.string.group_owner);
        tagHolder.setText(R.id.title, R.string.group_tag);
        typeHolder.setText(R.id.title, R.string.group_type);
        memberHolder.setText(R.id.title, R.string.group_member);
        typeHolder.setText(R.id.desc, this.group.getChatType().toString());
        memberHolder.itemView.setBackgroundColor(getResources().getColor(R.color.background));
        memberHolder.setBackgroundColor(R.id.title, getResources().getColor(R.color.background));
        memberHolder.setBackgroundColor(R.id.desc, getResources().getColor(R.color.background));
        // The member header's description acts as a label. Its compound drawables are cleared, and
        // for owners it reads as the add action.
        TextView textView = memberHolder.getView(R.id.desc);
        textView.setCompoundDrawables(null, null, null, null);
        if (isOwner) {
            exit.setText(R.string.groupDetail_dissolve);
            // Tapping the icon opens the camera chooser. The picked image comes back through the
            // CameraProxy callback set in initView.
            iconHolder.itemView.setOnClickListener(v -> cameraProxy.showChooser());
            // The rename dialog starts with the current name. On submit the row text, the group
            // field and the server are updated, in that order.
            nameHolder.itemView.setOnClickListener(v -> AlertDialogs.createInputDialog(activity, text -> {
                nameHolder.setText(R.id.desc, text);
                this.group.setName(text);
                updateGroup();
            }).setTitleAndText(getString(R.string.group_name), this.group.getName()).show());
            textView.setText(R.string.groupDetail_add);
            // Index 0 scans a QR code, first asking for the camera permission if it is missing.
            // Index 1 opens GroupPersonAddActivity with the group and viewer, and its RESULT_OK
            // reloads the group.
            memberHolder.itemView.setOnClickListener(v -> ListPopup
            .create(activity).setItems(new String[]{getString(R.string.groupDetail_scan), getString(R.string.groupDetail_contacts)}, index -> {
                switch (index) {
                    case 0:
                        String perm = Manifest.permission.CAMERA;
                        if (EasyPermissions.hasPermissions(this, perm)) {
                            scan();
                        } else {
                            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限", CAMERA_PERMISSION_REQUEST, perm);
                        }
                        break;
                    case 1:
                        startActivityForResultWithData(addMemberRequestCode, GroupPersonAddActivity.class, this.group, person);
                        break;
                }
            }).show());
            typeHolder.itemView.setOnClickListener(v -> {
                // The popup index selects from this array, so 0 sets normal and 1 sets broadcast.
                // The row text changes before the server call.
                String[] types = new String[]{Group.Type.normal.toString(), Group.Type.broadcast.toString()};
                ListPopup.create(activity)
                .setItems(types, index -> {
                    String item = types[index];
                    typeHolder.setText(R.id.desc, item);
                    switch (index) {
                        case 0:
                            this.group.setChatType(Group.Type.normal);
                            break;
                        case 1:
                            this.group.setChatType(Group.Type.broadcast);
                            break;
                    }
                    updateGroup();
                }).show();
            });
        }
        // This listener is attached for every viewer, not only the owner.
        tagHolder.itemView.setOnClickListener(v -> {
            GroupTag[] tags = GroupTag.values();
            CharSequence[] items = new CharSequence[tags.length];
            for (int i = 0; i < tags.length; i++) {
                items[i] = tags[i].toString();
            }
            new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
                GroupTag groupTag = tags[which];
                tagHolder.setText(R.id.desc, groupTag.toString());
                this.group.setTag(groupTag);
                // A custom icon can be picked only while the tag is empty. Any other tag disables
                // the icon row, and the shown icon is recomputed from the group.
                iconHolder.itemView.setEnabled(groupTag == GroupTag.empty);
                AvatarUtils.loadAvatar(GroupIcons.getGroupIconUri(this.group).toString(), iconHolder.getView(R.id.image));
                updateGroup();
            }).show();
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerDecoration(activity, 0, 1, getResources().getColor(R.color.line)));
        nameHolder.setText(R.id.desc, this.group.getName());
        tagHolder.setText(R.id.desc, this.group.getTag().toString());
        // An ownerless group shows an empty owner description.
        if (this.group.getOwner() == null) {
            ownerHolder.setText(R.id.desc, "");
        } else {
            ownerHolder.setText(R.id.desc, this.group.getOwner().getName());
        }
        // A null tag counts as empty here, which leaves the icon row enabled.
        GroupTag tag = this.group.getTag();
        if (tag == null) {
            tag = GroupTag.empty;
        }
        iconHolder.itemView.setEnabled(tag == GroupTag.empty);
        AvatarUtils.loadAvatar(GroupIcons.getGroupIconUri(this.group).toString(), iconHolder.getView(R.id.image));

        // The list set here excludes the owner, because removeOwnerFromMembers ran before
        // bindGroup.
        adapter.setNewData(this.group.getMembers());
    }

    private void updateGroup() {
        LoadingDialog loading = LoadingDialog.showLoading(activity);
        // The whole group is serialized with the viewer id in one request, so each edit also
        // resends every field changed earlier.
        ApiServiceFactory.getInstance().updateGroup(group.getId(), group.toJSON(person.getId())).enqueue(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                loading.dismiss();
                group.toGroup();
            }

            @Override
            protected void onError(ApiException exception) {
                loading.dismiss();
                ToastUtils.showError(exception);
            }
        });
    }

    private CameraProxy cameraProxy;

    /**
     * The message embeds the exit button's text, which owners see as the dissolve label.
     * Confirming calls deleteMember with the viewer's own id and isDelete true.
     */
    @OnClick(R.id.exit)
    public void exit() {
        new AlertDialog.Builder(activity).setTitle(R.string.prompt).setMessage(String.format(getString(R.string.groupDetail_alert_message_exit), exit.getText()))
            .setPositiveButton(R.string.sure, (dialog, which) -> deleteMember(person.getId(), true)).setNegativeButton(R.string.cancel, null).show();
    }

    private void uploadHeadImage(String filePath) {
        LoadingDialog loading = LoadingDialog.showLoading(activity);
        // The picked file is sent as the whole request body, using a multipart/form-data media
        // type.
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        ApiServiceFactory.getInstance().uploadImageCall(image).enqueue(new ApiCallback<ImageFiles>() {
            @Override
            protected void onSuccess(ImageFiles imageFiles) {
                String path = imageFiles.getFile();
                // An empty returned path goes through onError, which closes the loading dialog and
                // shows the icon-failure toast instead of the message passed in.
                if (TextUtils.isEmpty(path)) {
                    onError(new ApiException(0, 0, getString(R.string.groupAddActivity_up_fail)));
                } else {
                    // This loading dialog closes before updateGroup opens its own one for the
                    // group update.
                    group.setHeadImage(path);
                    loading.dismiss();
                    updateGroup();
                }
            }

            @Override
            protected void onError(ApiException exception) {
                loading.dismiss();
                ToastUtils.show(R.string.groupAddActivity_toast_icon_fail);
            }
        });
    }

    /**
     * Removes every member whose id equals the owner's, so [a, owner, b] becomes [a, b] and the
     * owner appears only in the owner header. With no owner id the list is kept as is, and a null
     * list becomes empty.
     */
    private void removeOwnerFromMembers(Group group) {
        List<Person> members = group.getMembers();
        if (members != null) {
            Person owner = group.getOwner();
            if (owner != null && owner.getId() != null) {
                CollectionsKt.removeAll(members, person1 -> TextUtils.equals(person1.getId(), owner.getId()));
            }
            group.setMembers(members);
        } else {
            group.setMembers(new ArrayList<>());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches CameraProxy first so it can handle its own requests. The switch
        // below handles only this screen's codes, and only on RESULT_OK.
        cameraProxy.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case scanRequestCode:
                    // The scanner returns its text in the RESULT extra.
                    String qrCode = data.getStringExtra("RESULT");
                    joinGroupByQrCode(qrCode);
                    break;
                case addMemberRequestCode:
                    loadGroup();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it call onPermissionsDenied or onPermissionsGranted
        // and rerun the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // Only a permanent denial opens the dialog that leads to the app settings. An ordinary
            // denial does nothing.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setTitle("提示").setRationale("您的相机权限被禁止，是否前往设置打开相机权限,否则将无法正常使用扫描二维码功能").setNegativeButton(R.string.negative)
                    .setPositiveButton(R.string.positive).build().show();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @AfterPermissionGranted(16)
    private void scan() {
        startActivityForResultWithData(scanRequestCode, MipcaActivityCapture.class);
    }

    private void joinGroupByQrCode(String qrCode) {
        // The scanned text is reduced to its payload. An empty payload means the code has the
        // wrong format, and no request is made.
        String code = QrCodeParserKt.extractQrPayload(qrCode);
        if (TextUtils.isEmpty(code)) {
            com.blankj.utilcode.util.ToastUtils.showShort("二维码格式错误");
            return;
        }

        LoadingDialog loading = LoadingDialog.showLoading(activity);
        // Results arrive on the main thread, and the loading dialog closes on both success and
        // error. Once the call completes, the group is reloaded.
        ApiServiceFactory.getInstance()
        .addMemberByQrcode(group.getId(), code)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doFinally(loading::dismiss)
        .as(bindUntilDestroy())
        .subscribe(this::loadGroup, ErrorHandler::handle);
    }

    private void addExtraHeader(BaseViewHolder holder) {
        RecyclerView.ViewHolder helper = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_user_next, contentLayout, false));
        adapter.addHeaderView(helper.itemView);
    }

    private void deleteMember(String userId, final boolean isDelete) {
        LoadingDialog loading = LoadingDialog.showLoading(activity);
        // The same exit call serves both removing another member and the viewer leaving. isDelete
        // is true only on the exit-button path.
        ApiServiceFactory.getInstance().exitGroup(group.getId(), userId).enqueue(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                loading.dismiss();
                // For another member, the first row with that id is removed and the method
                // returns. For example, data [a, b, c] with userId b removes index 1. If no row
                // matches, control falls through to the isDelete check.
                boolean isSelf = userId.equals(person.getId());
                if (!isSelf) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getItem(i).getId().equals(userId)) {
                            adapter.remove(i);
                            return;
                        }
                    }
                }
                // When the viewer leaves or dissolves, the screen closes with RESULT_OK, and the
                // local group conversation and its messages are removed.
                if (isDelete) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, group.getId(), null);
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, group.getId(), null);
                }
            }

            @Override
            protected void onError(ApiException exception) {
                loading.dismiss();
                ToastUtils.showError(exception);
            }
        });
    }
}
