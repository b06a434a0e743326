/*
 * Draws rows of the system conversation type in the conversation list, registered by its
 * ConversationProviderTag with the portrait at position 1. newView inflates the base conversation
 * item and caches its five child views in a holder on the view's tag. bindView then fills title,
 * time and content, and sets the draft prefix, read tick, sending or failed icon, and
 * do-not-disturb icon from the UIConversation. Portrait and title come from the kit's user info
 * cache; when the user is not cached, the portrait is null and the title falls back to the raw
 * user id.
 */
package com.elrono.imkit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanix.mobileapp.R;
import com.elrono.util.ResourceUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 会话列表，系统消息，添加好友通知 界面
 */

@ConversationProviderTag(conversationType = "system",
        portraitPosition = 1)
public class SystemConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {


    class ConversationViewHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
        ImageView blockImage;
        ImageView statusImage;
    }

    @Override
    public Uri getPortraitUri(String userId) {
        if (RongUserInfoManager.getInstance().getUserInfo(userId) == null) return null;
        return RongUserInfoManager.getInstance().getUserInfo(userId).getPortraitUri();
    }

    @Override
    public String getTitle(String userId) {
        // For an uncached id "u1", the title format gets "u1" itself in place of a user name.
        String username = RongUserInfoManager.getInstance().getUserInfo(userId) != null ?
                RongUserInfoManager.getInstance().getUserInfo(userId).getName() : userId;
        return String.format(ResourceUtils.getString(R.string.systemConversationProvider_addfriend), username);
    }

    /**
     * 初始化界面 显示
     *
     * @param context  上下文
     * @param viewGroup 要显示的 view 的父容器
     * @return 要显示的view
     */
    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_base_conversation, null);
        ConversationViewHolder conversationViewHolder = new ConversationViewHolder();
        conversationViewHolder.titleView = (TextView) view.findViewById(R.id.rc_conversation_title);
        conversationViewHolder.timeView = (TextView) view.findViewById(R.id.rc_conversation_time);
        conversationViewHolder.contentView = (TextView) view.findViewById(R.id.rc_conversation_content);
        conversationViewHolder.blockImage = (ImageView) view.findViewById(R.id.rc_conversation_msg_block);
        conversationViewHolder.statusImage = (ImageView) view.findViewById(R.id.rc_conversation_status);
        // bindView reads this holder back from the tag, so it expects views made here.
        view.setTag(conversationViewHolder);
        return view;

    }

    /**
     *
     * @param v 要显示的 view
     * @param position view 的位置
     * @param data model 类型，隐藏的 data 数据
     */
    @Override
    public void bindView(View v, int position, UIConversation data) {

        ConversationViewHolder holder = (ConversationViewHolder) v.getTag();
        // Null data clears only the three texts; the icon views keep their earlier visibility.
        if (data == null) {
            holder.titleView.setText(null);
            holder.timeView.setText(null);
            holder.contentView.setText(null);
            return;
        }

        holder.titleView.setText(data.getUIConversationTitle());
        // The kit's date helper turns the conversation timestamp into list text using the view's
        // context.
        String time = RongDateUtils.getConversationListFormatDate(data.getUIConversationTime(), v.getContext());
        holder.timeView.setText(time);
        // A draft replaces the last message: the content shows the coloured draft prompt, a space,
        // then the draft text.
        if (!TextUtils.isEmpty(data.getDraft())) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString promptString = new SpannableString(v.getContext().getString(R.string.rc_message_content_draft));
            // The colour span covers only the prompt, so the draft text after it keeps the default
            // colour.
            promptString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_draft_color)), 0, promptString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(promptString).append(" ").append(data.getDraft());
            AndroidEmoji.ensure(builder);
            holder.contentView.setText(builder);

            // The read tick is hidden while a draft is shown.
            holder.statusImage.setVisibility(View.GONE);
        } else {
            boolean readReceiptState = false;

            try {
                // If the flag is not configured, the error is logged and readReceiptState stays
                // false.
                readReceiptState = v.getResources().getBoolean(R.bool.rc_read_receipt);
            } catch (Resources.NotFoundException e) {
                RLog.e("PrivateConversationProvider", "rc_read_receipt not configure in rc_config.xml");
                e.printStackTrace();
            }

            // With receipts off, the status icon's visibility is not changed here.
            if (readReceiptState) {
                // The tick shows only when the last message was read and the current user sent it.
                if (data.getSentStatus() == Message.SentStatus.READ && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                    holder.statusImage.setVisibility(View.VISIBLE);
                } else {
                    holder.statusImage.setVisibility(View.GONE);
                }
            }
            holder.contentView.setText(data.getConversationContent());
        }

        ProviderTag tag = null;

        // The provider tag can be looked up only when the kit context and the message content both
        // exist.
        if (RongContext.getInstance() != null && data.getMessageContent() != null) {
            tag = RongContext.getInstance().getMessageProviderTag(data.getMessageContent().getClass());
        }

        // The warning icon is considered only for the current user's messages that are failed or
        // still sending, and whose message type's tag asks for warnings.
        if (data.getSentStatus() != null
                && (data.getSentStatus() == Message.SentStatus.FAILED || data.getSentStatus() == Message.SentStatus.SENDING)
                && tag != null
                && tag.showWarning()
                && data.getConversationSenderId() != null
                && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {

            // Decoded only to measure its width, which sets the square bounds for either icon.
            Bitmap failureBitmap = BitmapFactory.decodeResource(v.getResources(), R.drawable.rc_conversation_list_msg_send_failure);
            int msgImgSize = failureBitmap.getWidth();

            Drawable drawable = null;

            // A non-empty draft leaves drawable null, so neither icon is set.
            if (data.getSentStatus() == Message.SentStatus.FAILED && TextUtils.isEmpty(data.getDraft())) {
                drawable = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_send_failure);

            } else if (data.getSentStatus() == Message.SentStatus.SENDING && TextUtils.isEmpty(data.getDraft())) {
                drawable = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_sending);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, msgImgSize, msgImgSize);
                holder.contentView.setCompoundDrawablePadding(10);
                holder.contentView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            // Clearing here removes any icon left from an earlier bind of a reused row.
            holder.contentView.setCompoundDrawables(null, null, null, null);
        }
        // The key pairs target id and conversation type to look up the cached notification status.
        ConversationKey key = ConversationKey.obtain(data.getConversationTargetId(), data.getConversationType());

        Conversation.ConversationNotificationStatus status = RongContext.getInstance().getConversationNotifyStatusFromCache(key);
        // The block icon shows only for do-not-disturb; an uncached, null status hides it.
        if (status != null && status.equals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
            holder.blockImage.setVisibility(View.VISIBLE);
        } else {
            holder.blockImage.setVisibility(View.GONE);
        }
    }

    @Override
    public String toString() {

        // super.toString() is Object's class-and-hash text, inserted into a format string.
        return String.format(ResourceUtils.getString(R.string.systemConversationProvider_is_me), super.toString());
    }

    /**
     * Returns the same fixed placeholder text for any conversation and ignores data.
     */
    public Spannable getPlaceholderSummary(UIConversation data) {
        return new SpannableString("xxxxxxxxxxxxx");
    }
}
