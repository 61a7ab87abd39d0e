// Stand-in for the RongCloud push client: the data of one push notification.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
    private String pushContent;
    private String senderName;

    /**
     * Dropped, like push data below; the push client's class stores both.
     */
    public void setConversationType(RongPushClient.ConversationType conversationType) {
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushData(String pushData) {
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
