/*
 * Lists a person's groups, with a swipe delete that makes that person exit the group. The person
 * comes from intent extra 0 and a select flag from extra 1. In select mode a tap opens the group
 * chat; otherwise it opens GroupDetail with the group and person, matching the extras GroupDetail
 * reads. The list reloads on every resume, so changes made in detail or add screens appear on
 * return.
 */
package com.elrono.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZSwipeHorizontalMenuLayout;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Group;
import com.elrono.bean.GroupTag;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.GroupIcons;
import com.elrono.util.AvatarUtils;
import com.elrono.util.ChatRouter;
import com.elrono.widget.ToastUtils;

import io.reactivex.Observable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class GroupListActivity extends BaseRecycleActivity {

    private boolean selectMode;
    private Person person;
    private String userId;


    @Override
    public BaseQuickAdapter createAdapter() {
        return new SwipeMenuAdapter<Group>(R.layout.item_group, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, Group item) {
                // The tag label is always set, but shown only for a tag other than empty.
                helper.setText(R.id.tag, item.getTag().toString());
                helper.setVisible(R.id.tag, item.getTag() != GroupTag.empty);
                helper.setText(R.id.title, item.getName());
                AvatarUtils.loadAvatar(GroupIcons.getGroupIconUri(item).toString(), helper.getView(R.id.image));

            }
        };
    }

    @Override
    public int getEmptyDrawableRes() {
        emptyText.setText(getString(R.string.no_groups));
        return R.drawable.no_groups;
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        Group item = (Group) this.adapter.getData().get(position);
        if (selectMode) {
            openGroupChat(item);
        } else {
            startActivityWithData(GroupDetail.class, item, person);
        }

    }


    @Override
    public void loadPage(int page) {
        // The page number is ignored: all groups are fetched at once, duplicates are dropped by
        // equals, and the rest is collected into one list. This matches load-more being disabled.
        loadListSingle(ApiServiceFactory.getInstance().findPersonGroupsRx(userId)
        .flatMap(Observable::fromIterable)
        .distinct()
        .toList()
        .toObservable());
    }


    @Override
    protected void initView() {
        super.initView();
        toolbar.inflateMenu(R.menu.add);
        // The add menu opens GroupAddActivity with the user id as its only extra. Returning false
        // leaves the menu event unconsumed.
        toolbar.setOnMenuItemClickListener(item -> {
            startActivityWithData(GroupAddActivity.class, new Object[]{userId});
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume covers the first display as well as returns from other screens.
        onRefresh();
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        selectMode = getIntentData(Boolean.class, 1);
        // userId is taken from the person once and used for both loading and exiting groups.
        userId = person.getId();
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        Group group = (Group) this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.delete:
                ((ZSwipeHorizontalMenuLayout) view.getParent().getParent()).closeMenu();
                LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
                ApiServiceFactory.getInstance().exitGroup(group.getId(), userId).enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        loadingDialog.dismiss();
                        // The row is removed at the position captured at click time.
                        // onRequestFinished then runs, and the local conversation and its messages
                        // are cleared.
                        GroupListActivity.this.adapter.remove(position);
                        onRequestFinished();
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, group.getId(), null);
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, group.getId(), null);
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        loadingDialog.dismiss();
                        ToastUtils.showError(exception);
                    }
                });

        }
    }

    public void openGroupChat(Group targetGroup) {
        String targetId = targetGroup.getId();
        String targetName = targetGroup.getName();

        // The owner id and chat type travel in the bundle as extra_owner_id and extra_group_type.
        // Nothing opens when the group id is empty.
        String ownerId = targetGroup.getOwner().getId();
        if (!TextUtils.isEmpty(targetId)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_group_type", targetGroup.getChatType());
            bundle.putString("extra_owner_id", ownerId);

            ChatRouter.openChat(this, targetId, targetName, bundle);
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }
}
