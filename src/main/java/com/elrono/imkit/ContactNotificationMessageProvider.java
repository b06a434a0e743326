/*
 * Renders contact notification messages in a chat as a text bubble, registered for
 * ContactNotificationMessage by its ProviderTag. newView inflates the text item layout and stores
 * a holder with its link-aware text view in the view's tag. bindView reads that holder back to
 * pick the bubble side, set the text and install link handling. Texts longer than 500 characters
 * are set 50 ms later through the view's handler; shorter ones are set at once. Link taps go to
 * the kit's conversation behaviour listener.
 */
package com.elrono.imkit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadanix.mobileapp.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.ILinkClickListener;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

/**
 * 系统通知 消息 provider
 */

@ProviderTag(messageContent = ContactNotificationMessage.class)
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

    class ContactViewHolder {
        AutoLinkTextView messageView;
        boolean flagged;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);

        ContactViewHolder holder = new ContactViewHolder();
        holder.messageView = (AutoLinkTextView) view.findViewById(android.R.id.text1);

        // bindView casts the tag back to ContactViewHolder, so it works only on views made by
        // newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View view, int i, ContactNotificationMessage contactNotificationMessage, final UIMessage message) {
        final ContactViewHolder holder = (ContactViewHolder) view.getTag();
        // Sent messages get the right-hand bubble; every other direction gets the left-hand one.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.messageView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.messageView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        // A final local so the delayed runnable can capture it.
        final AutoLinkTextView textView = holder.messageView;
        // The text comes from the UIMessage, not from the content parameter; when it is null, the
        // text view is left as it is.
        if (message.getTextMessageContent() != null) {
            int length = message.getTextMessageContent().length();
            // A 600-character text on an attached view waits 50 ms. A view with no handler sets
            // any length at once, and so does a 500-character text.
            if (view.getHandler() != null && length > 500) {
                view.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        textView.setText(message.getTextMessageContent());
                    }
                }, 50L);
            } else {
                textView.setText(message.getTextMessageContent());
            }
        }

        // A new movement method is installed on each bind, so the listener always holds this
        // bind's view.
        holder.messageView.setMovementMethod(new LinkTextViewMovementMethod(new ILinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                // Reports the link as handled only when a listener exists and its
                // onMessageLinkClick returns true; otherwise returns false.
                return listener != null && listener.onMessageLinkClick(view.getContext(), link);
            }
        }));

    }

    @Override
    public Spannable getContentSummary(ContactNotificationMessage data) {
        // The list summary uses the content's own message text, with emoji run through the kit's
        // converter.
        return new SpannableString(AndroidEmoji.ensure(data.getMessage()));
    }

    /**
     * Taps and long presses on these items do nothing.
     */
    @Override
    public void onItemClick(View view, int position, ContactNotificationMessage content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int position, ContactNotificationMessage content, UIMessage message) {
    }
}
