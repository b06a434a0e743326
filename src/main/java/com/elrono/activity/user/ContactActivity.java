/*
 * Lists the contacts of a person: the current user when the intent carries no Person, or the given
 * person otherwise. The list is fetched, duplicates are dropped, and the result is shown in one
 * page. A header row opens the group list, and the toolbar add opens the add screen for the
 * current user or the forward screen for anyone else. If a second intent item is present,
 * removeContactRx is called with a null contact id before the list is reloaded. A swipe delete
 * removes one contact on the server, clears its chat history and conversation in Rong IM, and
 * sends it a RemoveContactNtfMessage.
 */
package com.elrono.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZSwipeHorizontalMenuLayout;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.bean.RemoveContactNtfMessage;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.RxUtils;

import io.reactivex.Observable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ContactActivity extends BaseRecycleActivity {
    private Person contact;
    /**
     * Set once in initData, then unboxed in onResume.
     */
    private Boolean needsRefresh;
    /**
     * True only when the list belongs to the current user. It decides which add screen opens and
     * whether tapping a row opens a chat.
     */
    private boolean isSelf;
    /**
     * The id of the person whose contacts are listed, used by every request in this activity.
     */
    private String userId;

    private void clearContacts() {
        LoadingDialog loading = LoadingDialog.showLoading(activity);
        addDisposable(
                ApiServiceFactory
                        .getInstance()
                        .removeContactRx(userId, null)
                        .compose(RxUtils.ioMainTransformer())
                        .doOnUnsubscribe(() -> {
                            // Reloads the list after the removal request ends, whatever its
                            // outcome.
                            onRefresh();
                            loading.dismiss();
                        })
                        .subscribe(ignored -> {}, ErrorHandler::handle)
        );
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new SwipeMenuAdapter<Person>(R.layout.item_user_next, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, Person item) {
                AvatarUtils.loadAvatar(item.getHeadImg(), (ImageView) helper.getView(R.id.image));
                helper.setText(R.id.title, item.getName());
            }
        };
    }

    @Override
    public int getEmptyDrawableRes() {
        emptyText.setText(getString(R.string.no_friends));
        return R.drawable.no_friends;
    }

    @Override
    public void loadPage(int page) {
        loadListSingle(ApiServiceFactory.getInstance().getContactsRx(userId)
                .flatMap(Observable::fromIterable)
                .distinct()
                .toList()
                .toObservable());
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflating against contentLayout without attaching gives the view contentLayout's
        // layout-params type, which the cast below relies on.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_user_next, contentLayout, false);
        ImageView title = inflate.findViewById(R.id.image);
        title.setImageResource(R.drawable.group_list);
        inflate.setOnClickListener(v -> {
            startActivityWithData(GroupListActivity.class, contact, isSelf);
        });
        ((LinearLayout.LayoutParams) inflate.getLayoutParams()).setMargins(0, 5, 0, 0);
        // Index 1 puts the group-list row right after the first child of contentLayout.
        contentLayout.addView(inflate, 1);

        toolbar.inflateMenu(R.menu.add);
        toolbar.setOnMenuItemClickListener(item -> {
            if (isSelf) {
                startActivityWithData(UserAddActivity.class, userId);
            } else {
                // The forward screen also receives the currently shown contacts.
                startActivityWithData(UserAddForWardActivity.class, userId, adapter.getData());
            }
            return false;
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the extra was given, the removal in initData refreshes by itself when it ends.
        // Otherwise every resume reloads, including returns from the add screens.
        if (!needsRefresh) {
            onRefresh();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        contact = getIntentData(Person.class);
        if (contact == null) {
            // With no Person in the intent, the list belongs to the current user, and a clone of
            // that user is used.
            contact = Person.me().clone();
            setTitle(R.string.contactActivity_hint);
            isSelf = true;
        } else {
            setTitle(String.format(getString(R.string.contactActivity_title), contact.getName()));
            isSelf = false;
        }
        userId = contact.getId();

        // Only whether the second intent item exists matters here, not its value.
        needsRefresh = getIntentData(Boolean.class, 1) != null;
        if (needsRefresh) {
            clearContacts();
        }
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (isSelf) {
            // Tapping opens a private chat only on the current user's own list. On anyone else's
            // list it does nothing.
            Person person = (Person) this.adapter.getData().get(position);
            RongIM.getInstance().startPrivateChat(activity, person.getId(), person.getName());
        }
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        Person person = (Person) this.adapter.getData().get(position);

        switch (view.getId()) {
            case R.id.delete:
                ((ZSwipeHorizontalMenuLayout) view.getParent().getParent()).closeMenu();
                LoadingDialog loading = LoadingDialog.showLoading(activity);
                ApiServiceFactory.getInstance().removeContactRx(userId, person.getId())
                        .compose(RxUtils.ioMainTransformer())
                        .doOnUnsubscribe(loading::dismiss)
                        .subscribe(aVoid -> {
                            // Removes by the position captured at click time, once the server has
                            // confirmed.
                            this.adapter.remove(position);
                            onRequestFinished();

                            RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, person.getId(), null);
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, person.getId(), null);

                            // 发送一条通知，关联人删除一方的联系人 删除关系
                            RemoveContactNtfMessage notificationMessage = new RemoveContactNtfMessage();
                            // The notice is addressed to the removed person's id. The callback is
                            // empty, so the result of sending is ignored.
                            Message message = Message.obtain(person.getId(), Conversation.ConversationType.NONE, notificationMessage);
                            RongIM.getInstance().sendMessage(message, null, null, new RongIMClient.SendMessageCallback() {
                                @Override
                                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                }

                                @Override
                                public void onSuccess(Integer integer) {
                                }

                            });
                        }, ErrorHandler::handle);
                break;
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }
}
