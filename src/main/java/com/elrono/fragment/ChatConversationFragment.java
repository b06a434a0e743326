/*
 * Chat screen built on the Rong IM conversation fragment that, in broadcast groups, swaps the
 * current user's outgoing group messages for directional messages addressed only to the group
 * owner. initFragment reads the conversation type and target id from the URI and the owner id and
 * group type from the activity intent. When no owner id is supplied, it starts a replayed
 * group-detail request that fills ownerId and groupType and feeds pending sends. The send listener
 * is registered in onCreate and removed in onDestroy, which also disposes every subscription kept
 * in disposables.
 */
package com.elrono.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quadanix.mobileapp.R;
import com.elrono.bean.Group;
import com.elrono.bean.Person;
import com.elrono.http.retrofit.ApiResponse;
import com.elrono.http.retrofit.ApiResponseKt;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.ChatRouter;
import com.elrono.util.MessageSendHook;
import com.elrono.util.RxUtils;
import com.elrono.util.geo.LoadingTransformer;
import com.elrono.widget.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.ConnectableObservable;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Locale;
import java.util.Objects;

public class ChatConversationFragment extends ConversationFragment {
    private static final String TAG = "ChatConversation";
    public static final String EXTRA_GROUP_TYPE = "extra_group_type";
    public static final String EXTRA_OWNER_ID = "extra_owner_id";
    /**
     * Holds the owner-id request connection and each owner lookup started by the send listener, so
     * onDestroy can dispose them together.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Comes from the intent extra or, failing that, from the group-detail response; while it is
     * empty, getOwnerObservable falls back to ownerIdObservable.
     */
    private String ownerId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * Set from the intent extra and overwritten by extractOwnerId when group details arrive; only
     * Group.Type.broadcast changes send behaviour.
     */
    private Group.Type groupType;
    /**
     * Created only for group chats that start without an owner id; replay() caches the emitted
     * owner id or error, so sends made before or after the request completes all share one network
     * call.
     */
    private ConnectableObservable<String> ownerIdObservable;
    /**
     * Captured in onCreate; matching it against each message's sender limits the redirect to the
     * user's own messages.
     */
    private String currentUserId;
    private RongIM.OnSendMessageListener sendListener = new RongIM.OnSendMessageListener() {
        @Override
        public Message onSend(Message message) {
            MessageContent sendContent = message.getContent();
            // In a broadcast group the current user's messages are delivered to the group owner only
            if (message.getConversationType() == Conversation.ConversationType.GROUP && groupType == Group.Type.broadcast && TextUtils.equals(message.getSenderUserId(), currentUserId)) {
                // The owner id may still be loading, so the resend happens inside the
                // subscription; if no owner id can be found, the error goes to ErrorHandler and no
                // copy is sent.
                Disposable subscribe = getOwnerObservable()
                        .subscribe(ownerId -> {
                            if (!TextUtils.isEmpty(ownerId)) {
                                // Inside this lambda, this is the anonymous listener itself, the
                                // same object registered in onCreate; it is unregistered for the
                                // directional send and registered again right after.
                                MessageSendHook.removeListener(this);
                                ChatRouter.sendDirectionalMessage(conversationType, targetId, sendContent,
                                        new String[]{ownerId},
                                        null, null, null);
                                MessageSendHook.addListener(this);
                            }
                        }, ErrorHandler::handle);
                disposables.add(subscribe);
                // Returning null in place of the message stops the original group send; the
                // owner-only copy is sent from the subscription above.
                return null;
            }

            return message;
        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.conversFragment_toast_no);
            }
            return true;
        }
    };

    @Override
    @NonNull
    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    @Override
    @NonNull
    public String getTargetId() {
        return targetId;
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        if (uri != null) {
            // The last path segment names the type in any case, e.g. a path ending in group gives
            // GROUP; a missing segment throws NullPointerException and an unknown name throws
            // IllegalArgumentException.
            conversationType = Conversation.ConversationType.valueOf(Objects.requireNonNull(uri.getLastPathSegment()).toUpperCase(Locale.ROOT));
            targetId = uri.getQueryParameter("targetId");
        }

        // With a null uri the fields keep their earlier values, which are null on first use, so
        // isGroup is false.
        final boolean isGroup = getConversationType() == Conversation.ConversationType.GROUP;
        FragmentActivity activity = getActivity();
        if (activity != null && isGroup) {
            Intent intent = activity.getIntent();
            ownerId = intent.getStringExtra(EXTRA_OWNER_ID);
            groupType = (Group.Type) intent.getSerializableExtra(EXTRA_GROUP_TYPE);
        }

        // Skipped when the intent carried an owner id; otherwise the owner is fetched here, before
        // any message is sent.
        if (isGroup && TextUtils.isEmpty(ownerId)) {
            ownerIdObservable = ApiServiceFactory.getInstance().getGroupDetailRx(targetId, null)
                    .compose(ApiResponseKt.newApiResponseTransformer())
                    .doOnNext(r -> handleGroupResponse(activity, r))
                    .flatMap(r -> {
                        final String ownerId = extractOwnerId(r);
                        return TextUtils.isEmpty(ownerId) ?
                                Observable.error(new IllegalAccessException("ownerId is null")) :
                                Observable.just(ownerId);
                    })
                    .compose(new LoadingTransformer<>(getActivity()))
                    .replay();
            // connect starts the request immediately; keeping its Disposable lets onDestroy cancel
            // a request that is still in flight.
            disposables.add(ownerIdObservable.connect());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUserId = Person.me().getId();
        MessageSendHook.addListener(sendListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageSendHook.removeListener(sendListener);
        // Cancels the group-detail request and any owner lookups still waiting on it.
        RxUtils.dispose(disposables);
    }

    /**
     * On success it stores the owner id. An error whose text is "cannot find group" also removes
     * the local conversation and its messages, while any other error shows an error toast; in both
     * error cases the activity is then finished. A response with neither data nor error changes
     * nothing.
     */
    private void handleGroupResponse(FragmentActivity activity, ApiResponse<Group, ApiException> r) {
        if (r.hasData()) {
            ownerId = extractOwnerId(r);
        } else {
            ApiException er = r.getError();
            if (er != null) {
                if ("cannot find group".equals(er.toString())) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.conversFragment_toast_no);
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, null);
                } else ToastUtils.showError(er);
                if (activity != null) activity.finish();
            }
        }
    }

    @Nullable
    public String getOwnerId() {
        return ownerId;
    }

    @Nullable
    private String extractOwnerId(@NonNull ApiResponse<Group, ApiException> r) {
        final Group group = r.getData();
        Person owner = null;
        if (group != null) {
            groupType = group.getChatType();
            owner = group.getOwner();
        }
        return owner != null ? owner.getId() : null;
    }

    /**
     * Prefers the known owner id, then the replayed request, which may not have emitted yet; when
     * no request was started, it fails at once.
     */
    private Observable<String> getOwnerObservable() {
        if (!TextUtils.isEmpty(ownerId)) return Observable.just(ownerId);
        return ownerIdObservable == null ? Observable.error(new IllegalAccessException("ownerId is null")) : ownerIdObservable;
    }
}
