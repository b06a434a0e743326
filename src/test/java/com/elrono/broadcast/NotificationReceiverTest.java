/*
 * Checks that a broadcast for a clicked chat push notification makes the app start StartActivity.
 * The message carries only a push id and a target id, and the base class's started call checks
 * that the activity was started.
 */
package com.elrono.broadcast;

import android.app.Application;

import com.elrono.AppTest;
import com.elrono.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest extends AppTest {

    @Test
    public void aClickedChatNotificationOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        PushNotificationMessage message = new PushNotificationMessage();
        message.setPushId("m1");
        message.setTargetId("13800001021");
        app.sendBroadcast(RongPushClient.intent(app, RongPushClient.ACTION_MESSAGE_CLICKED, message));
        started(app, StartActivity.class);
    }
}
