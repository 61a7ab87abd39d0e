// Stand-in for the RongCloud chat kit: posts a status-bar notification for a received message, opening its conversation.
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageNotificationManager {
    private static final MessageNotificationManager instance = new MessageNotificationManager();

    public static MessageNotificationManager getInstance() {
        return instance;
    }

    /** Only received messages are notified; the notification's id is the message id. */
    @SuppressWarnings("unchecked")
    public void notifyIfNeed(Context context, Message message, int left) {
        // Only the direction is checked here, while RongCloud's manager also honours quiet hours
        // and each conversation's do-not-disturb status.
        if (message == null || message.getMessageDirection() != Message.MessageDirection.RECEIVE) {
            return;
        }
        UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        String title = sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
        IContainerItemProvider.MessageProvider provider = message.getContent() == null ? null
                : RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
        CharSequence text = provider == null ? null : provider.getContentSummary(message.getContent());
        String channelId = context.getPackageName();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, message.getMessageId(),
                RongIM.conversationIntent(context, message.getConversationType(), message.getTargetId(), title),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(message.getMessageId(), new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
