// Stand-in for the RongCloud chat kit: the message list adapter; each row is the sender's portrait and the view of the provider registered for the body.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    private static class Row {
        AsyncImageView portrait;
        View content;
        IContainerItemProvider.MessageProvider provider;
    }

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /** Adds a UIMessage at the end of the list. */
    public void add(Object message) {
        messages.add((UIMessage) message);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage data = getItem(position);
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance()
                .getMessageTemplate(data.getContent() == null ? null : data.getContent().getClass());
        View v = convertView;
        if (v == null || ((Row) v.getTag()).provider != provider) {
            v = newRow(parent, provider);
        }
        bindView(v, position, data);
        return v;
    }

    private View newRow(ViewGroup parent, IContainerItemProvider.MessageProvider provider) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        Row row = new Row();
        row.provider = provider;
        row.portrait = new AsyncImageView(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        layout.addView(row.portrait, new LinearLayout.LayoutParams(size, size));
        row.content = provider != null ? provider.newView(context, layout) : new TextView(context);
        layout.addView(row.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setTag(row);
        return layout;
    }

    /** Fills a row: portrait, side by direction, the provider's view; clicks go to the behaviour listener, then the provider. */
    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        // Only the portrait and the body are shown. The chat kit's rows also carry the send status
        // and, between messages far apart in time, the sent time.
        final Row row = (Row) v.getTag();
        final Message message = data.getMessage();
        ((LinearLayout) v).setGravity(data.getMessageDirection() == Message.MessageDirection.SEND
                ? Gravity.END : Gravity.START);
        UserInfo sender = RongIM.getInstance().getUserInfo(data.getSenderUserId());
        row.portrait.setResource(sender == null || sender.getPortraitUri() == null ? null
                : sender.getPortraitUri().toString(), 0);
        row.portrait.setOnClickListener(view -> {
            RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
            if (listener != null) {
                listener.onUserPortraitClick(view.getContext(), message.getConversationType(),
                        sender != null ? sender : new UserInfo(data.getSenderUserId(), null, null));
            }
        });
        // A body with no provider gets an empty text here, where the chat kit shows it through its
        // provider for unknown messages.
        if (row.provider == null) {
            ((TextView) row.content).setText(null);
        } else {
            row.provider.bindView(row.content, position, data.getContent(), data);
        }
        row.content.setOnClickListener(view -> {
            RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
            if ((listener == null || !listener.onMessageClick(view.getContext(), view, message)) && row.provider != null) {
                row.provider.onItemClick(view, position, data.getContent(), data);
            }
        });
        row.content.setOnLongClickListener(view -> {
            RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
            return listener != null && listener.onMessageLongClick(view.getContext(), view, message);
        });
    }
}
