// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (the MessageProviders of com/elrono/imkit). The messages of the conversation screen, each drawn
// by the MessageProvider registered for its content type, or as plain text when there is none (or the
// provider makes no view, like GroupAddMessageProvider).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private final List<UIMessage> items = new ArrayList<>();

    public void setItems(List<UIMessage> messages) {
        items.clear();
        items.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage item = items.get(position);
        Context context = parent.getContext();
        IContainerItemProvider.MessageProvider<?> provider = item.getContent() == null ? null
                : RongContext.getInstance().getMessageTemplate(item.getContent().getClass());
        if (provider != null) {
            View view = provider.newView(context, parent);
            if (view != null) {
                provider.bindView(view, position, item);
                return view;
            }
        }
        TextView view = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        boolean mine = item.getMessageDirection() == Message.MessageDirection.SEND;
        view.setGravity(mine ? Gravity.END : Gravity.START);
        CharSequence text = item.getTextMessageContent();
        String status = mine && item.getSentStatus() == Message.SentStatus.FAILED ? " (!)" : "";
        view.setText(mine ? (text == null ? "" : text) + status : item.getSenderUserId() + ": " + (text == null ? "" : text));
        return view;
    }
}
