// Stand-in for the RongCloud chat kit: the kit's context (the application's) and its registered row templates.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.InformationNotificationMessage;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<?>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();
    private IContainerItemProvider.ConversationProvider conversationTemplate;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context);
        instance.putMessageTemplate(InformationNotificationMessage.class, new NoticeProvider());
    }

    public static RongContext getInstance() {
        return instance;
    }

    /**
     * One template serves every conversation type, and a later call replaces it; the chat kit
     * instead keeps templates by the conversation type named in each provider's tag.
     */
    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider template) {
        conversationTemplate = template;
    }

    /** The registered conversation row template, or null (the list then shows plain rows). */
    public IContainerItemProvider.ConversationProvider getConversationTemplate() {
        return conversationTemplate;
    }

    /** The provider registered for this kind of message body, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentClass) {
        return contentClass == null ? null : messageTemplates.get(contentClass);
    }

    void putMessageTemplate(Class<?> contentClass, IContainerItemProvider.MessageProvider provider) {
        messageTemplates.put(contentClass, provider);
    }

    /** Shows a notice as a TextView of its text. */
    private static class NoticeProvider extends IContainerItemProvider.MessageProvider<InformationNotificationMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return new TextView(context);
        }

        @Override
        public void bindView(View v, int position, InformationNotificationMessage content, UIMessage message) {
            ((TextView) v).setText(content.getMessage());
        }

        @Override
        public Spannable getContentSummary(InformationNotificationMessage data) {
            return data == null || data.getMessage() == null ? null : new SpannableString(data.getMessage());
        }

        @Override
        public void onItemClick(View view, int position, InformationNotificationMessage content, UIMessage message) {
        }
    }
}
