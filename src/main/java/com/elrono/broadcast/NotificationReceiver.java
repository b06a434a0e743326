package com.elrono.broadcast;

import android.content.Context;

import com.blankj.utilcode.util.c;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class NotificationReceiver extends PushMessageReceiver {

  @Override
  public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
    // Returning false leaves an arriving notification to the push library's own handling.
    return false;
  }

  @Override
  public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
    c.w(context.getPackageName());
    // Returning true reports the click as handled by this receiver.
    return true;
  }
}
