// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/SubConversationListFragment.java extends it: onResolveAdapter, onItemClick,
// onItemLongClick, onViewCreated). The conversations of the one type its URI names (?type=system, the
// URI a gathered item of ConversationListFragment opens; else its activity's data), one item each.
package io.rong.imkit.fragment;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

import java.util.Map;

public class SubConversationListFragment extends ConversationListFragment {

    @Override
    protected void readUri(Uri uri, Map<Conversation.ConversationType, Boolean> out) {
        String name = uri.getQueryParameter("type");
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equalsIgnoreCase(name)) out.put(type, false);
        }
    }
}
