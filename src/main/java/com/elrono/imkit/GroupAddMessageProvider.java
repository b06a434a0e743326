/*
 * Supplies only the list summary for group-join messages and is registered for GroupAddMessage by
 * its ProviderTag. newView returns no view, and the bind and click hooks are empty.
 */
package com.elrono.imkit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.elrono.imkit.message.GroupAddMessage;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = GroupAddMessage.class)
public class GroupAddMessageProvider extends IContainerItemProvider.MessageProvider<GroupAddMessage> {


    @Override
    public Spannable getContentSummary(GroupAddMessage data) {

        // Null content, or content whose message text is null, gives a null summary.
        if (data == null)
            return null;

        String content = data.getMessage();

        if (content != null) {
            // A 150-character message keeps its first 100 characters before emoji processing; a
            // message of 100 characters or fewer passes whole.
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }
        return null;
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View v, int position, GroupAddMessage content, UIMessage message) {

    }

    @Override
    public void onItemClick(View view, int position, GroupAddMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, GroupAddMessage content, UIMessage message) {

    }
}
