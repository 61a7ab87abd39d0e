// Stand-in for the RongCloud chat kit: a list of the stored conversations of the types named in its URI's query, shown through the registered conversation template.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends ListFragment {
    private Uri uri;
    private final List<UIConversation> conversations = new ArrayList<>();
    private final Runnable refresher = this::refresh;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public UIConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row(position, convertView);
        }
    };

    /** The query parameter names of the URI are the names of the conversation types shown. */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(adapter);
        getListView().setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            return listener != null && listener.onConversationLongClick(getActivity(), view, conversations.get(position));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addStoreObserver(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeStoreObserver(refresher);
        super.onPause();
    }

    private ConversationType[] types() {
        List<ConversationType> types = new ArrayList<>();
        if (uri != null) {
            // Only the parameter names count. A value such as "true", which asks the chat kit to
            // fold a type's conversations into one row, is ignored here, so each conversation
            // always gets its own row.
            for (String name : uri.getQueryParameterNames()) {
                for (ConversationType type : ConversationType.values()) {
                    if (type.getName().equals(name)) {
                        types.add(type);
                    }
                }
            }
        }
        return types.toArray(new ConversationType[0]);
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        if (getActivity() == null) {
            return;
        }
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.clear();
                for (Conversation conversation : list) {
                    UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
                    String title = user != null && user.getName() != null ? user.getName() : conversation.getTargetId();
                    Message latest = conversation.getLatestMessage();
                    IContainerItemProvider.MessageProvider provider = latest == null || latest.getContent() == null
                            ? null : RongContext.getInstance().getMessageTemplate(latest.getContent().getClass());
                    CharSequence summary = provider == null ? null : provider.getContentSummary(latest.getContent());
                    conversations.add(new UIConversation(conversation, title, summary));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types());
    }

    /** A row: the target's portrait, then the template's view, or a text of title, unread count and summary. */
    private View row(int position, View convertView) {
        Context context = getActivity();
        IContainerItemProvider.ConversationProvider template = RongContext.getInstance().getConversationTemplate();
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            row.addView(new AsyncImageView(context), new LinearLayout.LayoutParams(size, size));
            row.addView(template != null ? template.newView(context, row) : new TextView(context),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        final UIConversation item = conversations.get(position);
        final Conversation conversation = item.getConversation();
        UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        AsyncImageView portrait = (AsyncImageView) row.getChildAt(0);
        portrait.setResource(user == null || user.getPortraitUri() == null ? null : user.getPortraitUri().toString(), 0);
        portrait.setOnClickListener(view -> {
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            if (listener != null) {
                listener.onConversationPortraitClick(view.getContext(), conversation.getConversationType(),
                        conversation.getTargetId());
            }
        });
        portrait.setOnLongClickListener(view -> {
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            return listener != null && listener.onConversationPortraitLongClick(view.getContext(),
                    conversation.getConversationType(), conversation.getTargetId());
        });
        View content = row.getChildAt(1);
        if (template != null) {
            template.bindView(content, position, item);
        } else {
            int unread = conversation.getUnreadMessageCount();
            ((TextView) content).setText(item.getTitle() + (unread > 0 ? " (" + unread + ")" : "") + "\n"
                    + (item.getSummary() == null ? "" : item.getSummary()));
        }
        return row;
    }

    /** A tap goes to the behaviour listener; when it does not take it, the conversation opens. */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        UIConversation item = conversations.get(position);
        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
        if (listener == null || !listener.onConversationClick(getActivity(), v, item)) {
            RongIM.getInstance().startConversation(getActivity(), item.getConversation().getConversationType(),
                    item.getConversation().getTargetId(), item.getTitle());
        }
    }
}
