// Stand-in for the RongCloud chat kit: a conversation as one row of the conversation list shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation conversation;
    private final String title;
    private final CharSequence summary;

    public UIConversation(Conversation conversation, String title, CharSequence summary) {
        this.conversation = conversation;
        this.title = title;
        this.summary = summary;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /** The target user's name when known, else the target id. */
    public String getTitle() {
        return title;
    }

    /** The newest message as its provider sums it up (may be null). */
    public CharSequence getSummary() {
        return summary;
    }
}
