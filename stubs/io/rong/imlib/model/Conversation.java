// Stand-in for the RongCloud IM SDK: a conversation of the local message store (type + target id).
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        /**
         * Only these seven types exist here; the SDK's enum has more, such as NONE and CHATROOM.
         */
        PRIVATE, GROUP, DISCUSSION, APP_PUBLIC_SERVICE, PUBLIC_SERVICE, SYSTEM, CUSTOMER_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final boolean top;
    private final int unreadMessageCount;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, boolean top, int unreadMessageCount,
            Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.top = top;
        this.unreadMessageCount = unreadMessageCount;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** The newest message of the conversation, or null when it holds none. */
    public Message getLatestMessage() {
        return latestMessage;
    }
}
