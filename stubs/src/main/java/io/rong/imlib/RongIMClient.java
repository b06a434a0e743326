// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (app/im/*.kt, com/elrono/util/DataManager.java, com/elrono/activity/user/ContactActivity.java).
// No network, no persistence: the connection, the signed-in user's conversations and messages, and the
// "server side" (chat rooms, discussions, group membership) are kept in memory in this one object.
// State changes at call time; results go to the callbacks on the main Looper (android.os.Handler).
// Messages of other users come in through RongTestHelper.receiveMessage.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.ChatRoomMemberInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    /**
     * Only UNKNOWN's -1 matches the RongCloud SDK's error numbers; the other values here are this
     * stub's own, so code should compare the enum constants rather than getValue().
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        PARAMETER_ERROR(1, "parameter error"),
        NOT_CONNECTED(2, "not connected"),
        NOT_IN_GROUP(3, "not in the group"),
        NOT_IN_DISCUSSION(4, "not in the discussion"),
        NOT_IN_CHATROOM(5, "not in the chat room"),
        CHATROOM_NOT_EXIST(6, "no such chat room"),
        DISCUSSION_NOT_EXIST(7, "no such discussion");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    /** DESC: from the given time back (newest first); ASC: from the given time on (oldest first). */
    public enum TimestampOrder {
        RC_TIMESTAMP_DESC, RC_TIMESTAMP_ASC
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        /** The token was refused (here: null or empty). */
        public abstract void onTokenIncorrect();
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the new discussion's id. */
    public abstract static class CreateDiscussionCallback extends ResultCallback<String> {
    }

    /** onSuccess gets the local path. (The app adapts it; no app code asks for a download.) */
    public abstract static class DownloadMediaCallback extends ResultCallback<String> {
        public abstract void onProgress(int progress);
    }

    /** (The app adapts it; no app code asks for the blacklist.) */
    public abstract static class GetBlacklistCallback {
        public abstract void onSuccess(String[] userIds);

        public abstract void onError(ErrorCode errorCode);
    }

    /** (The app adapts it; no app code sends an image.) */
    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /** The older send callback: both methods get the message id. */
    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    /** One listener for all chat rooms (see setChatRoomActionListener). */
    public interface ChatRoomActionListener {
        void onJoining(String chatRoomId);

        void onJoined(String chatRoomId);

        void onQuited(String chatRoomId);

        void onError(String chatRoomId, ErrorCode code);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more are waiting in this batch (always 0 here). */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static volatile ChatRoomActionListener chatRoomActionListener;
    private static volatile OnReceiveMessageListener receiveMessageListener;
    private static volatile Context appContext;

    // The connection.
    private String token;
    private String userId;
    private boolean connected;
    private UserInfo currentUserInfo;
    // The signed-in user's local store (begun anew when another user connects).
    private String storeOwner;
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Map<String, UserInfo> attachedUserInfo = new HashMap<>();
    // The "server": shared by every user of the process.
    private final Map<String, ChatRoom> chatRooms = new HashMap<>();
    private final Map<String, DiscussionState> discussions = new LinkedHashMap<>();
    private final Set<String> groupsLeft = new HashSet<>();   // userId + "/" + groupId
    private final Map<Integer, String[]> directedTo = new HashMap<>();   // message id -> its only recipients
    private final List<Message> sent = new ArrayList<>();   // every message sent without error, as the service logs them
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private int nextMessageId = 1;
    private int nextDiscussionId = 1;
    private long lastTime;

    private static final class ChatRoom {
        final LinkedHashMap<String, Long> members = new LinkedHashMap<>();   // user id -> join time
        final List<Message> history = new ArrayList<>();
    }

    private static final class DiscussionState {
        final String id;
        final String creatorId;
        final List<String> members = new ArrayList<>();
        String name;

        DiscussionState(String id, String name, String creatorId) {
            this.id = id;
            this.name = name;
            this.creatorId = creatorId;
        }
    }

    private RongIMClient() {
        registerBuiltInTypes();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context, which the push side needs (see receive). */
    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Any non-empty token connects. The user id is the one of the current user info (see
     * setCurrentUserInfo), else the token itself. Connecting as another user starts a new local store.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        // In the RongCloud SDK the server checks the token and sends back the user id it was
        // issued for; here nothing is checked beyond emptiness, and the id is picked locally as
        // the comment above says.
        RongIMClient client = INSTANCE;
        if (token == null || token.isEmpty()) {
            synchronized (client) {
                client.connected = false;
            }
            post(() -> {
                if (callback != null) callback.onTokenIncorrect();
            });
            return client;
        }
        String id;
        synchronized (client) {
            UserInfo info = client.currentUserInfo;
            id = info != null && info.getUserId() != null && !info.getUserId().isEmpty() ? info.getUserId() : token;
            if (client.storeOwner != null && !client.storeOwner.equals(id)) client.clearStore();
            client.token = token;
            client.userId = id;
            client.storeOwner = id;
            client.connected = true;
        }
        client.notifyChanged();
        post(() -> {
            if (callback != null) callback.onSuccess(id);
        });
        return client;
    }

    /** Replaces the one process-wide chat room listener; null removes it. */
    public static void setChatRoomActionListener(ChatRoomActionListener listener) {
        chatRoomActionListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * Makes a content type known by its @MessageTag object name: received contents of that name are
     * decoded through the type's (byte[]) constructor.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type == null ? null : type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type + " has no @MessageTag");
        synchronized (INSTANCE) {
            INSTANCE.messageTypes.put(tag.value(), type);
        }
    }

    public synchronized void disconnect() {
        connected = false;
    }

    /** Disconnects and forgets the token and user; the local store stays until another user connects. */
    public synchronized void logout() {
        connected = false;
        token = null;
        userId = null;
    }

    /** The connected user's id; before any connect, the current user info's id (or null). */
    public synchronized String getCurrentUserId() {
        if (userId != null) return userId;
        return currentUserInfo == null ? null : currentUserInfo.getUserId();
    }

    // ---- for the kit (io.rong.imkit): the current user info and the store, read synchronously ----

    public synchronized void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public synchronized UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /** User info that came attached to a received message from that user, if any. */
    public synchronized UserInfo getAttachedUserInfo(String userId) {
        return attachedUserInfo.get(userId);
    }

    /** Copies of the conversations of the given types (all types if none given), latest first. */
    public synchronized List<Conversation> getConversations(Conversation.ConversationType... types) {
        Set<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : new HashSet<>(Arrays.asList(types));
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (wanted == null || wanted.contains(c.getConversationType())) list.add(c.copy());
        }
        list.sort(Comparator.comparingLong(Conversation::getSentTime).reversed());
        return list;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        Conversation c = conversations.get(key(type, targetId));
        return c == null ? null : c.copy();
    }

    /** The stored messages of one conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void clearUnreadCount(Conversation.ConversationType type, String targetId) {
        boolean changed;
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            changed = c != null && c.getUnreadMessageCount() != 0;
            if (changed) c.setUnreadMessageCount(0);
        }
        if (changed) notifyChanged();
    }

    /** Runs observer on the main thread after every change of the store (the kit's lists use it). */
    public void addChangeObserver(Runnable observer) {
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public void removeChangeObserver(Runnable observer) {
        observers.remove(observer);
    }

    /** Tells the observers now when on the main thread, else posts it there. */
    public void notifyChanged() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (Runnable observer : observers) observer.run();
        } else {
            post(this::notifyChanged);
        }
    }

    // ---- messages ----

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are dropped in this stub, while the SDK uses them for the push
        // notification that offline recipients see.
        send(message, null, callback);
    }

    /** Like sendMessage, for a group or discussion message meant for the listed members only. */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(Message.obtain(targetId, type, content), userIds == null ? new String[0] : userIds, callback);
    }

    /**
     * The message is given its id, sender, time and SENDING status, and stored in its conversation if
     * its type is persisted (ContactActivity's ConversationType.NONE messages never are). Then, on the
     * main Looper: onAttached; SENT and onSuccess, or FAILED and onError.
     */
    private void send(Message message, String[] directedTo, IRongCallback.ISendMessageCallback callback) {
        if (message == null) throw new IllegalArgumentException("message is null");
        ErrorCode error;
        boolean stored;
        synchronized (this) {
            error = checkSend(message, directedTo);
            MessageContent content = message.getContent();
            message.setMessageId(nextMessageId++);
            if (directedTo != null) this.directedTo.put(message.getMessageId(), directedTo.clone());
            message.setSenderUserId(userId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENDING);
            message.setSentTime(nextTime());
            message.setObjectName(objectName(content));
            stored = error != ErrorCode.PARAMETER_ERROR && isFlagged(content, MessageTag.ISPERSISTED)
                    && message.getConversationType() != Conversation.ConversationType.NONE;
            if (stored) store(message, false);
            if (error == null && message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                chatRooms.get(message.getTargetId()).history.add(message);
            }
            if (error == null) sent.add(message);
        }
        if (stored) notifyChanged();
        if (error != ErrorCode.PARAMETER_ERROR) {
            post(() -> {
                if (callback != null) callback.onAttached(message);
            });
        }
        post(() -> {
            synchronized (this) {
                message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                Conversation c = conversations.get(key(message.getConversationType(), message.getTargetId()));
                if (stored && c != null && c.getLatestMessageId() == message.getMessageId()) c.setSentStatus(message.getSentStatus());
            }
            if (stored) notifyChanged();
            if (callback == null) return;
            if (error == null) callback.onSuccess(message);
            else callback.onError(message, error);
        });
    }

    private ErrorCode checkSend(Message message, String[] directedTo) {
        Conversation.ConversationType type = message.getConversationType();
        String target = message.getTargetId();
        MessageContent content = message.getContent();
        if (type == null || target == null || target.isEmpty() || content == null
                || content.getClass().getAnnotation(MessageTag.class) == null) {
            return ErrorCode.PARAMETER_ERROR;
        }
        if (directedTo != null && (directedTo.length == 0
                || (type != Conversation.ConversationType.GROUP && type != Conversation.ConversationType.DISCUSSION))) {
            return ErrorCode.PARAMETER_ERROR;
        }
        if (!connected) return ErrorCode.NOT_CONNECTED;
        switch (type) {
            case GROUP:
                return groupsLeft.contains(userId + "/" + target) ? ErrorCode.NOT_IN_GROUP : null;
            case DISCUSSION:
                DiscussionState d = discussions.get(target);
                return d == null || !d.members.contains(userId) ? ErrorCode.NOT_IN_DISCUSSION : null;
            case CHATROOM:
                ChatRoom room = chatRooms.get(target);
                return room == null || !room.members.containsKey(userId) ? ErrorCode.NOT_IN_CHATROOM : null;
            default:
                return null;
        }
    }

    /**
     * A message from another user (see RongTestHelper). The content goes through encode() and, if its
     * type is registered, back through the type's (byte[]) constructor, as it would over the wire.
     * Stored (and counted unread) as its @MessageTag flag says; then handed to the receive listener
     * if connected, or sent as a push notification broadcast (io.rong.push) if not.
     */
    Message receive(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        if (type == null || targetId == null || senderUserId == null || content == null) {
            throw new IllegalArgumentException("type, targetId, senderUserId and content are needed");
        }
        Message message;
        boolean online;
        synchronized (this) {
            if (storeOwner == null) throw new IllegalStateException("no user has connected yet");
            MessageContent decoded = decode(content);
            message = Message.obtain(targetId, type, decoded);
            message.setMessageId(nextMessageId++);
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setSentTime(nextTime());
            message.setReceivedTime(message.getSentTime());
            message.setObjectName(objectName(decoded));
            if (decoded.getUserInfo() != null) attachedUserInfo.put(senderUserId, decoded.getUserInfo());
            if (type == Conversation.ConversationType.CHATROOM) {
                ChatRoom room = chatRooms.get(targetId);
                if (room == null) throw new IllegalArgumentException("no chat room " + targetId);
                room.history.add(message);
                if (!room.members.containsKey(storeOwner)) return message;   // not in the room: not delivered
            }
            if (isFlagged(decoded, MessageTag.ISPERSISTED) && type != Conversation.ConversationType.NONE) {
                store(message, isFlagged(decoded, MessageTag.ISCOUNTED));
            }
            online = connected;
        }
        notifyChanged();
        if (online) {
            post(() -> {
                OnReceiveMessageListener listener = receiveMessageListener;
                if (listener != null) listener.onReceived(message, 0);
            });
        } else if (appContext != null && isFlagged(message.getContent(), MessageTag.ISPERSISTED)) {
            RongPushClient.sendNotification(appContext, toPush(message));
        }
        return message;
    }

    private PushNotificationMessage toPush(Message message) {
        PushNotificationMessage push = new PushNotificationMessage();
        push.setPushId(String.valueOf(message.getMessageId()));
        push.setConversationType(message.getConversationType().getName());
        push.setTargetId(message.getTargetId());
        push.setSenderId(message.getSenderUserId());
        UserInfo sender = message.getContent().getUserInfo();
        push.setSenderName(sender == null ? message.getSenderUserId() : sender.getName());
        push.setObjectName(message.getObjectName());
        MessageContent content = message.getContent();
        push.setPushContent(content instanceof TextMessage ? ((TextMessage) content).getContent() : "[" + message.getObjectName() + "]");
        return push;
    }

    private MessageContent decode(MessageContent content) {
        Class<? extends MessageContent> type = messageTypes.get(objectName(content));
        if (type == null) return content;   // not registered: handed over as it is
        try {
            MessageContent decoded = type.getConstructor(byte[].class).newInstance((Object) content.encode());
            if (decoded.getUserInfo() == null) decoded.setUserInfo(content.getUserInfo());
            return decoded;
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("cannot decode " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " has no public (byte[]) constructor", e);
        }
    }

    /** Removes the conversation from the list (its messages stay); true if there was one. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        if (removed) notifyChanged();
        result(callback, removed, null);
    }

    /** Deletes the conversation's messages (the conversation stays, empty); true if there were any. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean cleared;
        synchronized (this) {
            List<Message> list = messages.remove(key(type, targetId));
            cleared = list != null && !list.isEmpty();
            Conversation c = conversations.get(key(type, targetId));
            if (c != null) {
                c.setLatest(null);
                c.setUnreadMessageCount(0);
            }
        }
        notifyChanged();
        result(callback, cleared, null);
    }

    // ---- chat rooms ----

    /** Joins, making the room if there is none; the last defMessageCount messages (-1: none, 0: 10) come into the store. */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        join(chatRoomId, defMessageCount, true, callback);
    }

    /** Joins a room that exists already, else CHATROOM_NOT_EXIST. */
    public void joinExistChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        join(chatRoomId, defMessageCount, false, callback);
    }

    private void join(String chatRoomId, int defMessageCount, boolean create, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            if (chatRoomId == null || chatRoomId.isEmpty()) {
                error = ErrorCode.PARAMETER_ERROR;
            } else if (!connected) {
                error = ErrorCode.NOT_CONNECTED;
            } else {
                ChatRoom room = chatRooms.get(chatRoomId);
                if (room == null && !create) {
                    error = ErrorCode.CHATROOM_NOT_EXIST;
                } else {
                    if (room == null) chatRooms.put(chatRoomId, room = new ChatRoom());
                    room.members.putIfAbsent(userId, nextTime());
                    // The SDK takes at most 50 messages on joining; there is no such cap here, so
                    // a larger count brings in that many from the room's history.
                    int count = defMessageCount < 0 ? 0 : defMessageCount == 0 ? 10 : defMessageCount;
                    List<Message> local = messages.get(key(Conversation.ConversationType.CHATROOM, chatRoomId));
                    List<Message> recent = room.history.subList(Math.max(0, room.history.size() - count), room.history.size());
                    for (Message m : new ArrayList<>(recent)) {
                        if (local == null || !local.contains(m)) store(m, false);
                    }
                }
            }
        }
        ErrorCode code = error;
        if (code == null) notifyChanged();
        post(() -> {
            ChatRoomActionListener listener = chatRoomActionListener;
            if (code == null) {
                if (listener != null) {
                    listener.onJoining(chatRoomId);
                    listener.onJoined(chatRoomId);
                }
                if (callback != null) callback.onSuccess();
            } else {
                if (listener != null) listener.onError(chatRoomId, code);
                if (callback != null) callback.onError(code);
            }
        });
    }

    /** Leaves the room; its local conversation and messages go. */
    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            ChatRoom room = chatRooms.get(chatRoomId);
            if (!connected) error = ErrorCode.NOT_CONNECTED;
            else if (room == null || room.members.remove(userId) == null) error = ErrorCode.NOT_IN_CHATROOM;
            else {
                conversations.remove(key(Conversation.ConversationType.CHATROOM, chatRoomId));
                messages.remove(key(Conversation.ConversationType.CHATROOM, chatRoomId));
            }
        }
        ErrorCode code = error;
        if (code == null) notifyChanged();
        post(() -> {
            ChatRoomActionListener listener = chatRoomActionListener;
            if (code == null) {
                if (listener != null) listener.onQuited(chatRoomId);
                if (callback != null) callback.onSuccess();
            } else {
                if (listener != null) listener.onError(chatRoomId, code);
                if (callback != null) callback.onError(code);
            }
        });
    }

    /** The member count and up to defMemberCount members, earliest (ASC) or latest (DESC) joined first. */
    public void getChatRoomInfo(String chatRoomId, int defMemberCount, ChatRoomInfo.ChatRoomMemberOrder order,
                                ResultCallback<ChatRoomInfo> callback) {
        ChatRoomInfo info = null;
        ErrorCode error = null;
        synchronized (this) {
            ChatRoom room = chatRooms.get(chatRoomId);
            if (!connected) error = ErrorCode.NOT_CONNECTED;
            else if (room == null) error = ErrorCode.CHATROOM_NOT_EXIST;
            else {
                List<ChatRoomMemberInfo> members = new ArrayList<>();
                for (Map.Entry<String, Long> e : room.members.entrySet()) members.add(new ChatRoomMemberInfo(e.getKey(), e.getValue()));
                if (order == ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_DESC) Collections.reverse(members);
                members = members.subList(0, Math.max(0, Math.min(defMemberCount, members.size())));
                info = new ChatRoomInfo(chatRoomId, room.members.size(), order, members);
            }
        }
        result(callback, info, error);
    }

    /**
     * Up to count messages of the room: DESC, sent before recordTime (0: the latest), newest first;
     * ASC, sent after recordTime, oldest first. The timestamp is the last one's sent time (0 if none).
     */
    public void getChatroomHistoryMessages(String targetId, long recordTime, int count, TimestampOrder order,
                                           IRongCallback.IChatRoomHistoryMessageCallback callback) {
        List<Message> page = new ArrayList<>();
        ErrorCode error = null;
        synchronized (this) {
            ChatRoom room = chatRooms.get(targetId);
            if (!connected) error = ErrorCode.NOT_CONNECTED;
            else if (room == null) error = ErrorCode.CHATROOM_NOT_EXIST;
            else {
                boolean asc = order == TimestampOrder.RC_TIMESTAMP_ASC;
                List<Message> all = new ArrayList<>(room.history);
                if (!asc) Collections.reverse(all);
                for (Message m : all) {
                    if (page.size() >= count) break;
                    boolean inRange = asc ? m.getSentTime() > recordTime : recordTime <= 0 || m.getSentTime() < recordTime;
                    if (inRange) page.add(m);
                }
            }
        }
        ErrorCode code = error;
        long timestamp = page.isEmpty() ? 0 : page.get(page.size() - 1).getSentTime();
        post(() -> {
            if (callback == null) return;
            if (code == null) callback.onSuccess(page, timestamp);
            else callback.onError(code);
        });
    }

    // ---- discussions ----

    /** Makes a discussion of the current user (its creator) and the listed users; onSuccess gets its id. */
    public void createDiscussion(String name, List<String> userIdList, CreateDiscussionCallback callback) {
        String id = null;
        ErrorCode error = null;
        synchronized (this) {
            if (!connected) error = ErrorCode.NOT_CONNECTED;
            else if (userIdList == null || userIdList.isEmpty()) error = ErrorCode.PARAMETER_ERROR;
            else {
                id = "discussion-" + nextDiscussionId++;
                DiscussionState d = new DiscussionState(id, name, userId);
                d.members.add(userId);
                for (String member : userIdList) {
                    if (member != null && !d.members.contains(member)) d.members.add(member);
                }
                discussions.put(id, d);
            }
        }
        result(callback, id, error);
    }

    public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
        Discussion discussion = null;
        ErrorCode error;
        synchronized (this) {
            DiscussionState d = discussions.get(discussionId);
            error = discussionError(d);
            if (error == null) discussion = new Discussion(d.id, d.name, d.creatorId, d.members);
        }
        result(callback, discussion, error);
    }

    public void setDiscussionName(String discussionId, String name, OperationCallback callback) {
        ErrorCode error;
        synchronized (this) {
            DiscussionState d = discussions.get(discussionId);
            error = discussionError(d);
            if (error == null) d.name = name;
        }
        done(callback, error);
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIdList, OperationCallback callback) {
        ErrorCode error;
        synchronized (this) {
            DiscussionState d = discussions.get(discussionId);
            error = discussionError(d);
            if (error == null && (userIdList == null || userIdList.isEmpty())) error = ErrorCode.PARAMETER_ERROR;
            if (error == null) {
                for (String member : userIdList) {
                    if (member != null && !d.members.contains(member)) d.members.add(member);
                }
            }
        }
        done(callback, error);
    }

    /** Removes one member; PARAMETER_ERROR if that user is not in the discussion. */
    public void removeMemberFromDiscussion(String discussionId, String userId, OperationCallback callback) {
        ErrorCode error;
        synchronized (this) {
            DiscussionState d = discussions.get(discussionId);
            error = discussionError(d);
            if (error == null && !d.members.remove(userId)) error = ErrorCode.PARAMETER_ERROR;
        }
        done(callback, error);
    }

    public void quitDiscussion(String discussionId, OperationCallback callback) {
        ErrorCode error;
        synchronized (this) {
            DiscussionState d = discussions.get(discussionId);
            error = discussionError(d);
            if (error == null) d.members.remove(userId);
        }
        done(callback, error);
    }

    private ErrorCode discussionError(DiscussionState d) {
        if (!connected) return ErrorCode.NOT_CONNECTED;
        if (d == null) return ErrorCode.DISCUSSION_NOT_EXIST;
        return d.members.contains(userId) ? null : ErrorCode.NOT_IN_DISCUSSION;
    }

    // ---- for RongTestHelper ----

    synchronized void setInGroup(String groupId, boolean member) {
        String key = getCurrentUserId() + "/" + groupId;
        if (member) groupsLeft.remove(key);
        else groupsLeft.add(key);
    }

    /** How many messages the user sent (without error) from the time since on. */
    synchronized int countSent(String senderUserId, long since) {
        int count = 0;
        for (Message m : sent) if (m.getSenderUserId().equals(senderUserId) && m.getSentTime() >= since) count++;
        return count;
    }

    /** The users a directional message went to, or null if it went to the whole conversation. */
    synchronized String[] getDirectedTo(int messageId) {
        String[] users = directedTo.get(messageId);
        return users == null ? null : users.clone();
    }

    void reset() {
        synchronized (this) {
            token = null;
            userId = null;
            connected = false;
            currentUserInfo = null;
            storeOwner = null;
            clearStore();
            chatRooms.clear();
            discussions.clear();
            groupsLeft.clear();
            directedTo.clear();
            sent.clear();
            messageTypes.clear();
            registerBuiltInTypes();
            nextMessageId = 1;
            nextDiscussionId = 1;
        }
        observers.clear();
    }

    // ---- helpers ----

    private void registerBuiltInTypes() {
        for (Class<? extends MessageContent> type : List.of(TextMessage.class, ContactNotificationMessage.class, RecallNotificationMessage.class)) {
            messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    private void clearStore() {
        conversations.clear();
        messages.clear();
        attachedUserInfo.clear();
    }

    private void store(Message message, boolean counted) {
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation c = conversations.get(key);
        if (c == null) conversations.put(key, c = Conversation.obtain(message.getConversationType(), message.getTargetId(), null));
        messages.computeIfAbsent(key, k -> new ArrayList<>()).add(message);
        c.setLatest(message);
        if (counted) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
    }

    private long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "" : type.getName()) + ":" + targetId;
    }

    private static String objectName(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    private static boolean isFlagged(MessageContent content, int flag) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag != null && (tag.flag() & flag) == flag;
    }

    private static <T> void result(ResultCallback<T> callback, T value, ErrorCode error) {
        post(() -> {
            if (callback == null) return;
            if (error == null) callback.onSuccess(value);
            else callback.onError(error);
        });
    }

    private static void done(OperationCallback callback, ErrorCode error) {
        post(() -> {
            if (callback == null) return;
            if (error == null) callback.onSuccess();
            else callback.onError(error);
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
