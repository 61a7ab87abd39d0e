// Stand-in for the RongCloud chat kit: a message as one row of the message list shows it.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {
    private final Message message;
    private SpannableStringBuilder textMessageContent;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        message.setSentStatus(sentStatus);
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    /** The shown text of a text message, made on first use and kept, so spans set on it stay. */
    public SpannableStringBuilder getTextMessageContent() {
        if (textMessageContent == null) {
            MessageContent content = message.getContent();
            String text = content instanceof TextMessage ? ((TextMessage) content).getContent() : null;
            textMessageContent = new SpannableStringBuilder(text == null ? "" : AndroidEmoji.ensure(text));
        }
        return textMessageContent;
    }
}
