// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/SystemConversationProvider.java, ContactNotificationMessageProvider.java).
// The kit's registry: the message and conversation providers the app registered (through RongIM),
// the behaviour listener, and the titles and summaries the lists show. Always there (never null).
package io.rong.imkit;

import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new ConcurrentHashMap<>();
    private final Map<String, IContainerItemProvider.ConversationProvider<?>> conversationTemplates = new ConcurrentHashMap<>();
    private volatile RongIM.ConversationBehaviorListener conversationBehaviorListener;

    private RongContext() {
    }

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    /** The @ProviderTag of the provider registered for that content type; null if none (or untagged). */
    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider<?> provider = type == null ? null : messageTemplates.get(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    /** The conversation's notification status as RongIMClient keeps it; null if there is no such conversation. */
    public Conversation.ConversationNotificationStatus getConversationNotifyStatusFromCache(ConversationKey key) {
        if (key == null) return null;
        Conversation c = RongIMClient.getInstance().getConversation(key.getType(), key.getTargetId());
        return c == null ? null : c.getNotificationStatus();
    }

    /**
     * Registers by the provider's @ProviderTag messageContent, or, without one, by the content type
     * the provider class gives MessageProvider (FriendsMessageProvider has no tag).
     */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        Class<?> type = tag != null ? tag.messageContent() : contentTypeOf(provider.getClass());
        if (type == null) throw new IllegalArgumentException(provider.getClass() + " names no content type");
        messageTemplates.put(type, provider);
    }

    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> type) {
        return type == null ? null : messageTemplates.get(type);
    }

    /** Registers by the provider's @ConversationProviderTag conversationType (e.g. "system"). */
    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass() + " has no @ConversationProviderTag");
        conversationTemplates.put(tag.conversationType().toLowerCase(), provider);
    }

    public IContainerItemProvider.ConversationProvider<?> getConversationTemplate(String conversationType) {
        return conversationType == null ? null : conversationTemplates.get(conversationType.toLowerCase());
    }

    /** The one-line summary of a content: its provider's, else a text's own text, else "[object name]". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getContentSummary(MessageContent content) {
        if (content == null) return null;
        IContainerItemProvider.MessageProvider provider = messageTemplates.get(content.getClass());
        if (provider != null) {
            Spannable summary = provider.getContentSummary(content);
            if (summary != null) return summary;
        }
        if (content instanceof TextMessage) {
            String text = ((TextMessage) content).getContent();
            return new SpannableString(text == null ? "" : text);
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return new SpannableString("[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]");
    }

    /**
     * The list title: the type's conversation provider's, else the group's or user's name as cached,
     * else the conversation's own title, else the target id.
     */
    public String getConversationTitle(Conversation conversation) {
        Conversation.ConversationType type = conversation.getConversationType();
        String targetId = conversation.getTargetId();
        IContainerItemProvider.ConversationProvider<?> provider = getConversationTemplate(type.getName());
        if (provider != null) return provider.getTitle(targetId);
        if (type == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            if (group != null && group.getName() != null) return group.getName();
        } else if (type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.SYSTEM) {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (user != null && user.getName() != null) return user.getName();
        }
        return conversation.getConversationTitle() != null ? conversation.getConversationTitle() : targetId;
    }

    private static Class<?> contentTypeOf(Class<?> providerClass) {
        for (Class<?> c = providerClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == IContainerItemProvider.MessageProvider.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<?>) arg : null;
            }
        }
        return null;
    }
}
