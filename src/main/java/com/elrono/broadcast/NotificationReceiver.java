/*
 * Receives push notification events from the Rong push library: arrival returns false, while a
 * click launches this app by its own package name and returns true to mark the click handled.
 */
package com.elrono.broadcast;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class NotificationReceiver extends PushMessageReceiver {

  @Override
  public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
    return false;
  }

  @Override
  public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
    AppUtils.launchApp(context.getPackageName());
    return true;
  }
}
