/*
 * Supplies the rows of the conversation list to RongIM's container. newView inflates a row and
 * stores a holder as its tag, and bindView fills that holder from a UIConversation. bindView
 * therefore only works on views that newView made.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * A row of the conversation list: the partner's name, the newest message and the unread count.
 */
public class ConversationTemplate implements IContainerItemProvider.ConversationProvider {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.yh_message_conversation_item, group, false);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.yh_message_conversation_item_title_tx);
        holder.summary = (TextView) view.findViewById(R.id.yh_message_conversation_item_summary_tx);
        holder.unread = (TextView) view.findViewById(R.id.yh_message_conversation_item_unread_tx);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        // A view not made by newView has no holder here, so the next line would throw a
        // NullPointerException.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(data.getTitle());
        holder.summary.setText(data.getSummary());
        int unreadCount = data.getConversation().getUnreadMessageCount();
        // Shown as a plain decimal with no cap, e.g. 12 gives "12".
        holder.unread.setText("" + unreadCount);
        // A count of zero hides the badge.
        holder.unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    private static class ViewHolder {
        TextView title;
        TextView summary;
        TextView unread;
    }
}
