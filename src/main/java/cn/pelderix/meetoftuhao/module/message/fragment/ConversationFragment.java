/*
 * Shows one IM conversation and sends typed text into it. setUri picks the conversation type and
 * target, and onCreateView builds the list and its adapter. onResume clears the unread count,
 * subscribes refresher to the message store and loads, and onPause unsubscribes it. Every load
 * fetches the latest messages from RongIM and rebuilds the adapter from them. Sending only calls
 * RongIM and does not touch the list itself.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.message.adapter.FilteredMessageAdapter;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

/**
 * One conversation: its messages through the filtering adapter, and a text input that sends.
 */
public class ConversationFragment extends Fragment implements View.OnClickListener {

    /**
     * Stays PRIVATE until setUri sets another type.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    /**
     * Null until setUri is called.
     */
    private String targetId;

    private FilteredMessageAdapter messageAdapter;
    private ListView messageListView;
    private EditText inputText;

    /**
     * Registered as a store observer while the fragment is resumed, so any store change reloads
     * the whole list.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            loadMessages();
        }
    };

    /** The conversation URI: .../(type name)?(target id)&(title) */
    public void setUri(Uri uri) {
        // The last path segment may be in any case, e.g. "private" gives PRIVATE, and a name that
        // matches no constant makes valueOf throw IllegalArgumentException. Locale.US keeps the
        // upper-casing independent of the device language.
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter(StringDecoder.decode(""));
        // Before onCreateView there is no adapter, so the load waits for onResume.
        if (messageAdapter != null) {
            loadMessages();
        }
    }

    /**
     * Exposes the filtering adapter under the kit's adapter type.
     */
    public MessageListAdapter getMessageAdapter() {
        return messageAdapter;
    }

    /** Nothing of the fragment's own takes the back key. */
    public boolean onBackPressed() {
        // Always false, so the host handles the back key itself.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yh_conversation_fragment, container, false);
        messageListView = (ListView) view.findViewById(R.id.yh_conversation_fragment_lv);
        inputText = (EditText) view.findViewById(R.id.yh_conversation_fragment_input_et);
        view.findViewById(R.id.yh_conversation_fragment_send_btn).setOnClickListener(this);
        messageAdapter = new FilteredMessageAdapter(getActivity());
        messageListView.setAdapter(messageAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the conversation is marked read each time it comes to the
        // front.
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        // Paired with the removal in onPause, so no reload runs while the fragment is paused.
        RongIM.getInstance().addStoreObserver(refresher);
        loadMessages();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeStoreObserver(refresher);
        super.onPause();
    }

    private void loadMessages() {
        // Integer.MAX_VALUE asks for every message RongIM will return in one call.
        RongIM.getInstance().getLatestMessages(conversationType, targetId, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // The adapter is emptied and refilled on every load, so the list mirrors
                        // the latest fetch.
                        messageAdapter.clear();
                        // Messages are added in reverse of the returned order, so the last message
                        // returned becomes the first row.
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            messageAdapter.add(UIMessage.obtain(messages.get(i)));
                        }
                        messageAdapter.notifyDataSetChanged();
                        // Scrolls to the last row, and with no messages this becomes
                        // setSelection(-1).
                        messageListView.setSelection(messageAdapter.getCount() - 1);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the send button has this listener, so there is no id check.
        String text = inputText.getText().toString();
        // Empty input sends nothing, while whitespace is sent as typed.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The input is cleared before sending, and no callbacks are passed, so a failed send is
        // not reported here.
        inputText.setText("");
        RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text), null, null, null, null);
    }
}
