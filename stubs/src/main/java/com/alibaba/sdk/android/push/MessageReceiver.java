// Stand-in for the Aliyun push SDK (not served by the registry; the push server can't be had):
// the receiver the app extends. A push reaches it as the SDK's broadcast, which the static
// builders below make on the push server's side: a message, a notification that arrived, or a
// notification the user opened. extraMap travels as a JSON object of strings.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    private static final AtomicLong ids = new AtomicLong();

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("messageId"), title = intent.getStringExtra("title");
        String extraMap = intent.getStringExtra("extraMap");
        // Only received pushes and opened notifications are dispatched.
        // onNotificationClickedWithNoAction, onNotificationReceivedInApp and onNotificationRemoved
        // are never called by this stub, whereas the SDK calls them for those events.
        switch (String.valueOf(intent.getAction())) {
            case ACTION_RECEIVE:
                if (intent.hasExtra("content")) {
                    onMessage(context, new CPushMessage(id, title, intent.getStringExtra("content")));
                } else {
                    onNotification(context, title, intent.getStringExtra("summary"), toMap(extraMap));
                }
                break;
            case ACTION_NOTIFICATION_OPENED:
                onNotificationOpened(context, title, intent.getStringExtra("summary"), extraMap);
                break;
            default:
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) return map;
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, o.getString(k));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("extraMap is not a JSON object of strings: " + json, e);
        }
        return map;
    }

    /** The push server's side: a message with its content (no notification is shown). */
    public static Intent message(String title, String content) {
        return push(ACTION_RECEIVE, title).putExtra("content", content);
    }

    /** The push server's side: a notification arriving on the device. */
    public static Intent notification(String title, String summary, Map<String, String> extraMap) {
        return push(ACTION_RECEIVE, title).putExtra("summary", summary)
                .putExtra("extraMap", new JSONObject(extraMap).toString());
    }

    /** The user opened a notification like {@link #notification}. */
    public static Intent notificationOpened(String title, String summary, Map<String, String> extraMap) {
        return push(ACTION_NOTIFICATION_OPENED, title).putExtra("summary", summary)
                .putExtra("extraMap", new JSONObject(extraMap).toString());
    }

    private static Intent push(String action, String title) {
        return new Intent(action).putExtra("messageId", String.valueOf(ids.incrementAndGet())).putExtra("title", title);
    }
}
