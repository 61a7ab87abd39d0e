/*
 * Covers the Messages tab and the recall screen. Conversations are created by receiveText before
 * NewsActivity is built; the list and unread badge are read from its views, and the popup from the
 * more button is clicked to mark everything read. Two tests capture the chat intent a tap starts
 * through chatStartedBy. sendTypedText then builds ChatFragmentActivity from that intent and sends
 * a text, so the text lands in the right conversation only if the intent carries the right peer.
 */
package cn.pelderix.meetoftuhao.module.message;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;

import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Messages tab: the conversation list, its unread badge, "ignore all unread" and a row's chat; the recall screen's chat. */
public class NewsTest extends ImTestBase {

    @Test
    public void listShowsConversationsAndIgnoreAllClearsTheBadge() throws Exception {
        logInWithIm(7);
        // Two peers with one unread message each give two conversation rows and a visible badge.
        receiveText("100001", "hi", null);
        receiveText("100002", "hello", null);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View badge = news.findViewById(R.id.main_bottom_message_news_tx);
        assertEquals(View.VISIBLE, badge.getVisibility());
        ListView list = (ListView) news.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());

        news.findViewById(R.id.news_title_more).performClick();
        // The more button opens a popup window, and its content view holds the ignore-unread
        // entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.yh_user_news_lgnore_unread_ll).performClick();
        ShadowLooper.idleMainLooper();
        // Starts at -1, so a callback that never runs fails the check instead of passing as 0.
        final int[] unread = {-1};
        RongIM.getInstance().getTotalUnreadCount(new io.rong.imlib.RongIMClient.ResultCallback<Integer>() {
            @Override public void onSuccess(Integer n) { unread[0] = n; }
            @Override public void onError(io.rong.imlib.RongIMClient.ErrorCode e) { }
        });
        assertEquals(0, unread[0]);
        // The same badge view fetched before the click must now be hidden.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void tappedRowOpensTheChatWithThatPeerWhereATypedTextIsSent() {
        logInWithIm(7);
        receiveText("100001", "hi", null);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) news.findViewById(android.R.id.list);

        // A tap on row 0, the only conversation, using the adapter's own row view.
        Intent intent = chatStartedBy(news, () -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        sendTypedText(intent, "100001", "hello Ann");
    }

    @Test
    public void recallOpenButtonOpensTheChatWhereATypedTextIsSent() {
        logInWithIm(7);
        // the peer's extra key is hidden: the message shown, under the same key, is the peer's id too
        Intent shown = new Intent(RuntimeEnvironment.getApplication(), RecallActivity.class).putExtra("", "100002");
        RecallActivity recall = Robolectric.buildActivity(RecallActivity.class, shown).setup().get();

        Intent intent = chatStartedBy(recall, () -> recall.findViewById(R.id.yh_message_recall_open_btn).performClick());
        sendTypedText(intent, "100002", "hello Bob");
    }

    private static void sendTypedText(Intent intent, String peer, String text) {
        // Built from the captured intent alone, so the chat's peer comes only from what the tapped
        // screen put in it.
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.yh_conversation_fragment_input_et)).setText(text);
        chat.findViewById(R.id.yh_conversation_fragment_send_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The newest stored message with that peer must be the typed text, showing the chat sent
        // it there and not to another conversation.
        assertEquals(text, ((TextMessage) messagesWith(peer).get(0).getContent()).getContent());
    }
}
