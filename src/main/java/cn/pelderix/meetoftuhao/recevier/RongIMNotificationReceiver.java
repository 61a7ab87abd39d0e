/*
 * Passes an IM push's sender name and content to NotificationHelper, always with the same first
 * notification id and the value 2, whatever the message.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.Context;

import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import io.rong.push.notification.PushNotificationMessage;

/** Shows IM push messages as the app's own notifications. */
public class RongIMNotificationReceiver {
	public static class CustomRongNotificationInterface {
		public static void showNotification(Context context, PushNotificationMessage message) {
			NotificationHelper.show(context, message.getSenderName(), message.getPushContent(),
					NotificationHelper.notificationIdFirst, 2);
		}
	}
}
