// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/SubConversationListFragment.java: onResolveAdapter(null).getCount()/getItem()).
// The items of a conversation list, each drawn by the ConversationProvider registered for its type,
// or as plain text (title, unread count, summary) when there is none.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private final List<UIConversation> items = new ArrayList<>();

    public void setItems(List<UIConversation> conversations) {
        items.clear();
        items.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        UIConversation item = items.get(position);
        Context context = parent.getContext();
        IContainerItemProvider.ConversationProvider<UIConversation> provider = item.isGathered() ? null
                : (IContainerItemProvider.ConversationProvider<UIConversation>)
                RongContext.getInstance().getConversationTemplate(item.getConversationType().getName());
        if (provider != null) {
            View view = provider.newView(context, parent);
            if (view != null) {
                provider.bindView(view, position, item);
                return view;
            }
        }
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        StringBuilder text = new StringBuilder(String.valueOf(item.getUIConversationTitle()));
        if (item.getUnReadMessageCount() > 0) text.append(" (").append(item.getUnReadMessageCount()).append(')');
        if (item.getConversationContent() != null) text.append('\n').append(item.getConversationContent());
        view.setText(text);
        return view;
    }
}
