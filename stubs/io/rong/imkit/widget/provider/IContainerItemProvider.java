// Stand-in for the RongCloud chat kit: the providers that make and fill the views of list rows.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    /** Shows one kind of message body, named by its class's ProviderTag; registered with RongIM.registerMessageTemplate. */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        @SuppressWarnings("unchecked")
        public void bindView(View v, int position, UIMessage message) {
            bindView(v, position, (K) message.getContent(), message);
        }

        public abstract void bindView(View v, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K data);

        public abstract void onItemClick(View view, int position, K content, UIMessage message);
    }

    /** Shows one conversation row; registered with RongContext.registerConversationTemplate. */
    interface ConversationProvider extends IContainerItemProvider<UIConversation> {
    }
}
