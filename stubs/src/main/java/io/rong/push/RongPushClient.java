// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/broadcast/NotificationReceiver.java extends PushMessageReceiver). The push side:
// RongIMClient sends a message that arrives while disconnected as an "arrived" broadcast to the app's
// package; a PushMessageReceiver registered there gets it.
package io.rong.push;

import android.content.Context;
import android.content.Intent;

import io.rong.push.notification.PushNotificationMessage;

public final class RongPushClient {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_MESSAGE = "message";

    private RongPushClient() {
    }

    public static void sendNotification(Context context, PushNotificationMessage message) {
        context.sendBroadcast(intent(context, ACTION_MESSAGE_ARRIVED, message));
    }

    /** What tapping the notification sends (also the notification's content intent). */
    public static Intent intent(Context context, String action, PushNotificationMessage message) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }
}
