/*
 * A form for creating a group: four header rows (icon, name, tag, type) sit above a sectioned list
 * of contacts to pick from. The owner is the String from the intent, or the current user, and is
 * left out of the contacts offered. Each edit is written straight into group. A chosen icon's
 * local path is kept as a tag on the icon row until it is uploaded. saveGroup checks the name and
 * collects the picked members. If an icon is waiting, it uploads that first and then calls
 * saveGroup again. Otherwise it creates the group and closes the screen.
 */
package com.elrono.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.adapter.SelectContactsSectionAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Group;
import com.elrono.bean.GroupTag;
import com.elrono.bean.ImageFiles;
import com.elrono.bean.Person;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.extensions.LoadingTransformer;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.AvatarUtils;
import com.elrono.util.ContactListMapper;
import com.elrono.util.ListPopup;
import com.elrono.util.camera.CameraProxy;
import com.elrono.widget.DividerDecoration;
import com.elrono.widget.ToastUtils;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GroupAddActivity extends BaseActivity {
    private SelectContactsSectionAdapter contactsAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Built up field by field by the row handlers, then sent by saveGroup.
     */
    private Group group = new Group();
    /**
     * Its image tag holds the local path of an icon that has not been uploaded yet, or null once
     * none is waiting.
     */
    private ZViewHolder iconHolder;
    private ZViewHolder nameHolder;
    private ZViewHolder tagHolder;
    private ZViewHolder typeHolder;
    /**
     * Read by the owner filter in loadContacts and sent with the group.
     */
    String ownerId;
    private CameraProxy camera;

    private void loadContacts() {
        // Adapts the RxJava 2 subscription so it fits the RxJava 1 container used by
        // addDisposable.
        addDisposable(RxJavaInterop.toV1Subscription(ApiServiceFactory.getInstance().getContactsRx(Person.me().getId())
                .flatMap(Observable::fromIterable)
                .distinct()
                .filter(person -> !TextUtils.equals(person.getId(), ownerId))
                .toList()
                .flatMap(ContactListMapper::map)
                .compose(new LoadingTransformer<>(LoadingDialog.createLoading(this)))
                .subscribe(contactsAdapter::setNewData, Throwable::printStackTrace)
        ));
    }

    @Override
    protected void initView() {
        camera = new CameraProxy(this);
        // Picked images are delivered at 200 by 200.
        camera.setOutputSize(200, 200);
        camera.setCallback(new CameraProxy.ResultCallback() {
            @Override
            public void success(String filePath) {
                // The file scheme is added because the callback returns a plain file path.
                AvatarUtils.loadAvatar("file://" + filePath, (ImageView) iconHolder.getView(R.id.image));
                iconHolder.setTag(R.id.image, filePath);
            }
        });
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.add);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGroup();
            }
        });

        ownerId = getIntentData(String.class);
        if (ownerId == null) {
            // With no owner in the intent, the current user owns the group.
            ownerId = Person.me().getId();
        }
        Person owner = new Person();
        owner.setId(ownerId);
        group.setOwner(owner);

        // Must exist before loadContacts, since the method reference captures contactsAdapter when
        // it is created.
        contactsAdapter = new SelectContactsSectionAdapter();

        iconHolder = new ZViewHolder(LayoutInflater.from(this).inflate(R.layout.item_user_next, contentLayout, false));
        nameHolder = new ZViewHolder(LayoutInflater.from(this).inflate(R.layout.item_group_head, contentLayout, false));
        tagHolder = new ZViewHolder(LayoutInflater.from(this).inflate(R.layout.item_group_head, contentLayout, false));
        typeHolder = new ZViewHolder(LayoutInflater.from(this).inflate(R.layout.item_group_head, contentLayout, false));
        LinearLayout.LayoutParams iconLayout = (LinearLayout.LayoutParams) iconHolder.itemView.getLayoutParams();
        LinearLayout.LayoutParams nameLayout = (LinearLayout.LayoutParams) nameHolder.itemView.getLayoutParams();
        LinearLayout.LayoutParams contactHeightLayout = (LinearLayout.LayoutParams) tagHolder.itemView.getLayoutParams();
        LinearLayout.LayoutParams countLayout = (LinearLayout.LayoutParams) typeHolder.itemView.getLayoutParams();
        // A 1-pixel bottom margin on each row leaves a thin gap between them.
        iconLayout.setMargins(0, 0, 0, 1);
        nameLayout.setMargins(0, 0, 0, 1);
        contactHeightLayout.setMargins(0, 0, 0, 1);
        countLayout.setMargins(0, 0, 0, 1);
        // The header rows appear in the order they are added: icon, name, tag, type.
        contactsAdapter.addHeaderView(iconHolder.itemView);
        contactsAdapter.addHeaderView(nameHolder.itemView);
        contactsAdapter.addHeaderView(tagHolder.itemView);
        contactsAdapter.addHeaderView(typeHolder.itemView);

        iconHolder.setText(R.id.title, R.string.icon);
        nameHolder.setText(R.id.title, R.string.group_name);
        tagHolder.setText(R.id.title, R.string.group_tag);
        typeHolder.setText(R.id.title, R.string.group_type);
        // These only show defaults in the rows. group's type and tag are set only when the user
        // picks one.
        typeHolder.setText(R.id.desc, Group.Type.normal.toString());
        tagHolder.setText(R.id.desc, GroupTag.empty.toString());

        iconHolder.itemView.setOnClickListener(v -> camera.showChooser());

        nameHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs.createInputDialog(activity, new AlertDialogs.TextCallback() {
                    @Override
                    public void accept(String name) {
                        nameHolder.setText(R.id.desc, name);
                        group.setName(name);
                    }
                }).setTitleAndText(getString(R.string.group_name), group.getName())
                        .show();
            }
        });

        tagHolder.itemView.setOnClickListener(v -> {
            GroupTag[] values = GroupTag.values();
            String[] items = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                // The items follow enum order, so the picked index i maps straight back to
                // values[i].
                items[i] = values[i].toString();
            }
            ListPopup.create(activity)
                    .setItems(items, i -> {
                        GroupTag tag = values[i];
                        tagHolder.setText(R.id.desc, tag.toString());
                        group.setTag(tag);
                    })
                    .show();
        });
        typeHolder.itemView.setOnClickListener(v -> {
            String[] items = {Group.Type.normal.toString(), Group.Type.broadcast.toString()};
            ListPopup.create(activity)
                    .setItems(items, i -> {
                        String s = items[i];
                        typeHolder.setText(R.id.desc, s);
                        // Index 0 is normal and index 1 is broadcast, matching the order of items.
                        // Any other index leaves the type unchanged.
                        switch (i) {
                            case 0:
                                group.setChatType(Group.Type.normal);
                                break;
                            case 1:
                                group.setChatType(Group.Type.broadcast);
                                break;
                            default:
                                break;
                        }
                    })
                    .show();
        });

        recyclerView.setAdapter(contactsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerDecoration(activity, 0, 1, getResources().getColor(R.color.line)));

        // Runs last, because the owner filter needs ownerId and the subscriber needs
        // contactsAdapter.
        loadContacts();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_add;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the camera so that picked or captured images reach its
        // callback.
        camera.onActivityResult(requestCode, resultCode, data);
    }

    public void saveGroup() {
        // A null or empty name stops the save with a toast.
        if (TextUtils.isEmpty(group.getName())) {
            ToastUtils.show(R.string.groupAddActivity_toast_no_name);
            return;
        }
        List<Person> persons = contactsAdapter.getSelectedPersons();
        group.setMembers(persons);
        // A waiting icon is uploaded first. The upload's success clears the tag and calls
        // saveGroup again, and that second call reaches the create request below.
        if (iconHolder.getViewTag(R.id.image) != null) {
            uploadIcon((String) iconHolder.getViewTag(R.id.image));
            return;
        }
        LoadingDialog loading = LoadingDialog.showLoading(activity);
        ApiServiceFactory.getInstance()
                .initGroupByPersons(group.toJSON(ownerId))
                .enqueue(new ApiCallback<Group>() {

                    @Override
                    protected void onSuccess(Group data) {
                        loading.dismiss();
                        finish();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.show(e);
                        loading.dismiss();
                    }
                });
    }

    private void uploadIcon(String localUrl) {
        LoadingDialog loading = LoadingDialog.showLoading(activity);
        // Sends the picked file as the body of a multipart/form-data request.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(localUrl));
        ApiServiceFactory.getInstance()
                .uploadImageCall(requestBody)
                .enqueue(new ApiCallback<ImageFiles>() {
                    @Override
                    protected void onSuccess(ImageFiles data) {
                        String fileName = data.getFile();
                        if (TextUtils.isEmpty(fileName)) {
                            // An empty file name counts as a failure, so the dialog closes and the
                            // failure toast shows.
                            onFailure(new ApiException(0, 0, getString(R.string.groupAddActivity_up_fail)));
                            return;
                        }

                        group.setHeadImage(fileName);

                        // The dialog is closed before saveGroup, which opens its own.
                        loading.dismiss();
                        // Clearing the tag is required: otherwise the next saveGroup would find
                        // the path again and upload forever.
                        iconHolder.setTag(R.id.image, null);
                        saveGroup();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        loading.dismiss();
                        // The tag keeps the path, so the next save tries the upload again.
                        ToastUtils.show(R.string.groupAddActivity_toast_icon_fail);
                    }
                });
    }
}
