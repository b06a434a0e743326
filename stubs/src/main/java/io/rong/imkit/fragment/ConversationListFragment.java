// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/fragment/SessionListFragment.java: setUri). A ListView of RongIMClient's
// conversations of the types the URI names (?private=false&group=true: "false" one item per
// conversation, "true" all of that type gathered in one item), latest first, refreshed on every change.
// A tap opens the conversation (RongIM.startConversation) or, for a gathered item, the sub list
// (rong://<package>/subconversationlist?type=<type>).
package io.rong.imkit.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private Uri uri;
    /** Shown types; true: gathered into one item. Empty: private, discussion, group and system, not gathered. */
    private final Map<Conversation.ConversationType, Boolean> types = new LinkedHashMap<>();
    private ConversationListAdapter adapter;
    private ListView listView;
    private final Runnable refresher = this::refresh;

    public void setUri(Uri uri) {
        this.uri = uri;
        types.clear();
        if (uri != null) readUri(uri, types);
        refresh();
    }

    /** Which types this list shows, read from its URI. */
    protected void readUri(Uri uri, Map<Conversation.ConversationType, Boolean> out) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            String value = uri.getQueryParameter(type.getName());
            if (value != null && type != Conversation.ConversationType.NONE) out.put(type, "true".equalsIgnoreCase(value));
        }
    }

    /** The list's adapter (made on first call; context may be null). */
    public ConversationListAdapter onResolveAdapter(Context context) {
        if (adapter == null) adapter = new ConversationListAdapter();
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (uri == null && activity != null && activity.getIntent().getData() != null) setUri(activity.getIntent().getData());
        listView.setAdapter(onResolveAdapter(view.getContext()));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        RongIMClient.getInstance().addChangeObserver(refresher);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeObserver(refresher);
        listView = null;
        super.onDestroyView();
    }

    /** Reads the conversations again. */
    public void refresh() {
        Map<Conversation.ConversationType, Boolean> shown = new LinkedHashMap<>(types);
        if (shown.isEmpty()) {
            for (Conversation.ConversationType type : new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM}) {
                shown.put(type, false);
            }
        }
        List<Conversation> conversations = RongIMClient.getInstance()
                .getConversations(shown.keySet().toArray(new Conversation.ConversationType[0]));
        List<UIConversation> items = new ArrayList<>();
        Map<Conversation.ConversationType, List<Conversation>> gathered = new LinkedHashMap<>();
        for (Conversation c : conversations) {
            if (Boolean.TRUE.equals(shown.get(c.getConversationType()))) {
                gathered.computeIfAbsent(c.getConversationType(), t -> new ArrayList<>()).add(c);
            } else {
                items.add(UIConversation.obtain(c));
            }
        }
        for (Map.Entry<Conversation.ConversationType, List<Conversation>> e : gathered.entrySet()) {
            items.add(UIConversation.obtainGathered(e.getKey(), e.getValue()));
        }
        items.sort(Comparator.comparingLong(UIConversation::getUIConversationTime).reversed());
        onResolveAdapter(null).setItems(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation item = onResolveAdapter(null).getItem(position);
        Context context = getActivity() != null ? getActivity() : view.getContext();
        if (!item.isGathered()) {
            RongIM.getInstance().startConversation(context, item.getConversationType(), item.getConversationTargetId(),
                    item.getUIConversationTitle());
            return;
        }
        Uri subList = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("subconversationlist")
                .appendQueryParameter("type", item.getConversationType().getName()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, subList);
        intent.setPackage(context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            RLog.e("ConversationListFragment", "no activity for " + subList);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press does nothing in this stub and the event is not consumed. The SDK's list
        // answers a long press with its own options for the conversation, such as removing it.
        return false;
    }
}
