// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/util/DataManager.java, MessageSendHook.kt, com/elrono/fragment/*, com/elrono/activity/user/*,
// com/elrono/bean/Group.java). The kit's front: registration, the send hook around RongIMClient's send,
// and opening the app's conversation screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    /**
     * The app declares no activity for rong://<package>/conversation/<type> in its manifest; when none
     * resolves, startConversation opens this one (the app's conversation screen) by name.
     */
    private static final String APP_CONVERSATION_ACTIVITY = "com.elrono.activity.manager.ConversationActivity";
    private static final RongIM INSTANCE = new RongIM();

    private volatile OnSendMessageListener sendMessageListener;
    private volatile boolean messageAttachedUserInfo;

    /** Why a send failed, as the send listener is told. */
    public enum SentMessageErrorCode {
        UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM;

        static SentMessageErrorCode of(RongIMClient.ErrorCode code) {
            if (code == RongIMClient.ErrorCode.NOT_IN_GROUP) return NOT_IN_GROUP;
            if (code == RongIMClient.ErrorCode.NOT_IN_DISCUSSION) return NOT_IN_DISCUSSION;
            if (code == RongIMClient.ErrorCode.NOT_IN_CHATROOM) return NOT_IN_CHATROOM;
            return UNKNOWN;
        }
    }

    /** Sees every message sent through RongIM before it goes (onSend may change it, or return null to drop it) and after. */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        /** code is null when the message was sent. */
        boolean onSent(Message message, SentMessageErrorCode code);
    }

    public interface ConversationBehaviorListener {
        /** True if the app handled the link click. */
        boolean onMessageLinkClick(Context context, String link);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongIMClient.init(context);
    }

    /** See RongIMClient.connect: any non-empty token connects, as the current user info's id (else the token). */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        RongContext.getInstance().registerConversationTemplate(provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.getInstance().setConversationBehaviorListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /** The signed-in user (also the user id the next connect uses, if it has one). */
    public void setCurrentUserInfo(UserInfo userInfo) {
        RongIMClient.getInstance().setCurrentUserInfo(userInfo);
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        RongIMClient.getInstance().notifyChanged();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /** When true, messages sent through RongIM carry the current user info (MessageContent.getUserInfo). */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** Caches the user's name and portrait for the lists' titles (com/elrono/bean/Person.java toUserInfo). */
    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        RongIMClient.getInstance().notifyChanged();
    }

    /** Caches the group's name and portrait for the lists' titles. */
    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
        RongIMClient.getInstance().notifyChanged();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        startConversation(context, type, targetId, title, null);
    }

    /**
     * Starts the app's conversation screen with the data rong://<package>/conversation/<type name>
     * ?targetId=..&title=.. (what ConversationActivity and ConversationFragment read) and extras.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title,
                                  Bundle extras) {
        if (context == null || type == null || targetId == null || targetId.isEmpty()) {
            throw new IllegalArgumentException("context, type and targetId are needed");
        }
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) uri.appendQueryParameter("title", title);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            try {
                Class.forName(APP_CONVERSATION_ACTIVITY, false, context.getClassLoader());
                intent.setClassName(context, APP_CONVERSATION_ACTIVITY);
            } catch (ClassNotFoundException e) {
                // no such screen in this process: the implicit intent goes as it is
            }
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    /** Goes through the send listener (which may replace or drop it), then RongIMClient.sendMessage. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message toSend = beforeSend(message);
        if (toSend != null) RongIMClient.getInstance().sendMessage(toSend, pushContent, pushData, afterSend(callback));
    }

    /** The older form: the callback gets the message id. */
    public void sendMessage(Message message, String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
            }

            @Override
            public void onSuccess(Message m) {
                if (callback != null) callback.onSuccess(m.getMessageId());
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(m.getMessageId(), errorCode);
            }
        });
    }

    /** A group or discussion message for the listed members only; through the send listener like sendMessage. */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message toSend = beforeSend(Message.obtain(targetId, type, content));
        if (toSend != null) {
            RongIMClient.getInstance().sendDirectionalMessage(toSend.getConversationType(), toSend.getTargetId(), toSend.getContent(),
                    userIds, pushContent, pushData, afterSend(callback));
        }
    }

    private Message beforeSend(Message message) {
        // the listener sees the message as going out from the current user (ChatConversationFragment checks the sender)
        if (message == null) throw new IllegalArgumentException("message is null");
        if (message.getSenderUserId() == null) message.setSenderUserId(getCurrentUserId());
        message.setMessageDirection(Message.MessageDirection.SEND);
        OnSendMessageListener listener = sendMessageListener;
        Message toSend = listener == null ? message : listener.onSend(message);
        if (toSend == null) return null;
        MessageContent content = toSend.getContent();
        if (messageAttachedUserInfo && content != null && content.getUserInfo() == null) {
            content.setUserInfo(RongIMClient.getInstance().getCurrentUserInfo());
        }
        return toSend;
    }

    private IRongCallback.ISendMessageCallback afterSend(IRongCallback.ISendMessageCallback callback) {
        return new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                OnSendMessageListener listener = sendMessageListener;
                if (listener != null) listener.onSent(message, null);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                OnSendMessageListener listener = sendMessageListener;
                if (listener != null) listener.onSent(message, SentMessageErrorCode.of(errorCode));
                if (callback != null) callback.onError(message, errorCode);
            }
        };
    }
}
