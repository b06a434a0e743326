/*
 * Extends the IM kit's sub-conversation list so that tapping a friend-request or group-invite item
 * opens a confirm dialog. Agreeing sends a server call under a loading dialog: it adds the sender
 * as a contact of the current user, or adds the current user to the group. On success the
 * conversation is removed, and if the adapter then holds no items the host activity finishes.
 * Rejecting only removes the conversation locally. Taps on other message types do nothing, and
 * long presses keep the parent's behaviour.
 */
package com.elrono.imkit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.quadanix.mobileapp.R;
import com.elrono.bean.Group;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.imkit.message.GroupAddMessage;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.GsonUtils;
import com.elrono.widget.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SubConversationListFragment extends io.rong.imkit.fragment.SubConversationListFragment {


    /**
     * 显示添加好友对话框
     *
     * @param person 显示的内容
     */
    private void showAddFriendDialog(final Person person, final UIConversation conversation) {
        // The person's name fills the format string of the alert message.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.prompt)
                .setMessage(String.format(getString(R.string.subConversationListFragment_alert_addfriend), person.getName()))
                .setPositiveButton(R.string.subConversationListFragment_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Shown before the request starts and dismissed in both callbacks, so it
                        // never stays up after a result.
                        final LoadingDialog loadingDialog = LoadingDialog.showLoading(getActivity());
                        Map<String, Object> params = new HashMap<>();
                        // friendIds is a one-element list holding the requester's id.
                        params.put("friendIds", Arrays.asList(person.getId()));
                        // The click handler returns right after enqueueing, and the result comes
                        // back in one of the two callbacks below.
                        ApiServiceFactory.getInstance().addContactCall(Person.me().getId(), params)
                                .enqueue(new ApiCallback<String>() {

                                    @Override
                                    protected void onSuccess(String s) {
                                        loadingDialog.dismiss();
                                        // Removal passes no callback, so its outcome is not
                                        // checked here.
                                        RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getConversationTargetId(), null);
                                        // getActivity() can be null if the fragment detached while
                                        // the request ran. The host finishes only when the list
                                        // has no items left, e.g. after the last pending request
                                        // is accepted.
                                        if (getActivity() != null && onResolveAdapter(null).getCount() == 0) {
                                            getActivity().finish();
                                        }
                                    }

                                    @Override
                                    protected void onFailure(ApiException e) {
                                        loadingDialog.dismiss();
                                        // On failure the conversation stays, so the user can tap
                                        // it again to retry.
                                        ToastUtils.show(e);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.subConversationListFragment_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rejecting makes no server call; only the local conversation is removed.
                        RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getConversationTargetId(), null);
                    }
                })
                .show();
    }

    private void showAddGroupDialog(final Group group, final UIConversation conversation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.prompt)
                .setMessage(String.format(getString(R.string.subConversationListFragment_alert_addgroup), group.getName()))
                .setPositiveButton(R.string.subConversationListFragment_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Map<String, Object> params = new HashMap<>();
                        // persons holds only the current user, so accepting the invite adds this
                        // user to the group.
                        params.put("persons", Arrays.asList(Person.me().getId()));
                        final LoadingDialog loadingDialog = LoadingDialog.showLoading(getActivity());
                        ApiServiceFactory.getInstance().addMemberCall(group.getId(), params)
                                .enqueue(new ApiCallback<String>() {

                                    @Override
                                    protected void onSuccess(String s) {
                                        loadingDialog.dismiss();
                                        // Same cleanup as an accepted friend request: remove the
                                        // invite, then finish the host if the list is empty.
                                        RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getConversationTargetId(), null);
                                        if (getActivity() != null && onResolveAdapter(null).getCount() == 0) {
                                            getActivity().finish();
                                        }
                                    }

                                    @Override
                                    protected void onFailure(ApiException e) {
                                        // The invite conversation is kept on failure, so it can be
                                        // accepted again.
                                        ToastUtils.show(e);
                                        loadingDialog.dismiss();

                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.subConversationListFragment_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rejecting makes no server call; only the local conversation is removed.
                        RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getConversationTargetId(), null);
                    }
                })
                .show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position decides which dialog, if any, opens.
        UIConversation conversation = onResolveAdapter(null).getItem(position);
        MessageContent content = conversation.getMessageContent();
        if (content instanceof ContactNotificationMessage) {
            ContactNotificationMessage message = (ContactNotificationMessage) content;
            // The friend request's extra field holds the requester as JSON, which is parsed into a
            // Person for the dialog.
            showAddFriendDialog(GsonUtils.getGson().fromJson(message.getExtra(), Person.class), conversation);
        } else if (content instanceof GroupAddMessage) {
            // A group invite carries its Group object directly, so no parsing is needed.
            showAddGroupDialog(((GroupAddMessage) content).getGroup(), conversation);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return super.onItemLongClick(parent, view, position, id);
    }
}
