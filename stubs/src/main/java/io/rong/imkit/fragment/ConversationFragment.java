// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/fragment/ChatConversationFragment.java extends it: initFragment(Uri),
// getConversationType, getTargetId, onCreate, onDestroy). The conversation screen's body: the
// conversation comes from the activity's data (rong://<package>/conversation/<type>?targetId=..), its
// messages are a ListView drawn by the registered MessageProviders (marked read when shown), and a text
// field with a send button sends a TextMessage through RongIM.sendMessage (so the send listener sees it).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final MessageListAdapter adapter = new MessageListAdapter();
    private ListView listView;
    private EditText input;
    private final Runnable refresher = this::refresh;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Reads the conversation from the URI: its last path segment names the type, targetId the target. */
    protected void initFragment(Uri uri) {
        if (uri == null) return;
        String segment = uri.getLastPathSegment();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equalsIgnoreCase(segment)) conversationType = type;
        }
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        initFragment(activity == null ? null : activity.getIntent().getData());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(inflater.getContext());
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The input bar here is only a text field and an OK button, so only plain TextMessages go
        // out from this screen. The SDK's conversation screen brings its own input bar with emoji
        // and plugin extensions instead.
        LinearLayout bar = new LinearLayout(inflater.getContext());
        input = new EditText(inflater.getContext());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> sendText());
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            UIMessage item = adapter.getItem(position);
            IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(item.getContent().getClass());
            if (provider != null) provider.onItemClick(itemView, position, item.getContent(), item);
        });
        listView.setOnItemLongClickListener((parent, itemView, position, id) -> {
            UIMessage item = adapter.getItem(position);
            IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(item.getContent().getClass());
            if (provider == null) return false;
            provider.onItemLongClick(itemView, position, item.getContent(), item);
            return true;
        });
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
        input = null;
        super.onDestroyView();
    }

    /** Reads the conversation's messages again and marks them read. */
    public void refresh() {
        Conversation.ConversationType type = getConversationType();
        String target = getTargetId();
        List<UIMessage> items = new ArrayList<>();
        if (type != null && target != null) {
            for (Message m : RongIMClient.getInstance().getMessages(type, target)) items.add(UIMessage.obtain(m));
            RongIMClient.getInstance().clearUnreadCount(type, target);
        }
        adapter.setItems(items);
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || getConversationType() == null || getTargetId() == null) return;
        input.setText("");
        Message message = Message.obtain(getTargetId(), getConversationType(), TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
    }
}
