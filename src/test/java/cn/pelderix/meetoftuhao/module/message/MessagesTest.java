/*
 * Drives an open chat under Robolectric and reads back what its message list renders. Each test
 * logs in through the IM helpers of ImTestBase and opens a chat with one peer. It then feeds
 * messages in with RongIM receive or insert calls and idles the main looper so the list adapter
 * picks them up. The private helpers bind every adapter position into a fresh row and look at the
 * row's second child, which holds the message content, to collect texts, find one text row, or
 * find a card by a title view. One test builds the rich-content provider's view directly instead
 * of going through the list.
 */
package cn.pelderix.meetoftuhao.module.message;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.provider.RichContentMessageProvider;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The messages inside an open chat: the filtering list, the text and rich-content providers, and a tap on a
 * message. An extra's keys are hidden, so an extra here is JSON with one value under "".
 */
public class MessagesTest extends ImTestBase {
    /**
     * Conversation target id, also used as the sender id when a test wants the peer as author.
     */
    private static final String PEER = "100001";

    @Test
    public void listDropsTypedExtrasAndMasksTheSystemSenderForNonMembers() throws Exception {
        logInWithIm(7);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        receiveText(PEER, "hello", null);
        receiveText(PEER, "typed", "{\"\":\"\"}"); // a message type the list leaves out
        TextMessage secret = TextMessage.obtain("secret");
        RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, PEER, "", secret); // the system sender
        // Runs the work the receive calls queued on the main thread; without it the adapter may
        // not yet hold the three messages when the rows are bound.
        ShadowLooper.idleMainLooper();

        // The three messages differ only in their extra or their sender, so only the plain "hello"
        // from the peer may reach the list.
        List<String> shown = rowTexts(chat);
        assertTrue(shown.contains("hello"));
        assertFalse(shown.contains("typed"));
        assertFalse(shown.contains("secret"));
    }

    @Test
    public void textExtrasColourTheKeywordAndAddTheCallIcon() throws Exception {
        logInWithIm(7);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        receiveText(PEER, "#ff0000 call", "{\"\":\"#ff0000\"}"); // keyword and colour (and call text) in one value
        ShadowLooper.idleMainLooper();

        // The cast needs the provider to have set styled text on the row; both a colour span for
        // the keyword and an image span for the call icon must be present.
        Spanned text = (Spanned) rowView(chat, "#ff0000 call").getText();
        assertTrue(text.getSpans(0, text.length(), ForegroundColorSpan.class).length > 0);
        assertTrue(text.getSpans(0, text.length(), ImageSpan.class).length > 0);
    }

    @Test
    public void ownSentTextOlderThanHalfAMinuteShowsAsRead() throws Exception {
        logInWithIm(7);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        // Sender "7" matches the user logged in by logInWithIm(7), so both messages count as sent
        // by us; this one is dated 31000 ms back, just past the half minute.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, PEER, "7", TextMessage.obtain("old"),
                System.currentTimeMillis() - 31000, null);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, PEER, "7", TextMessage.obtain("new"), null);
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) chat.findViewById(R.id.yh_conversation_fragment_lv);
        // The sent status is read from the adapter items below, so every getView binding has to
        // run first.
        rowTexts(chat); // binds every row
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            io.rong.imkit.model.UIMessage m = (io.rong.imkit.model.UIMessage) list.getAdapter().getItem(i);
            String content = ((TextMessage) m.getContent()).getContent();
            if ("old".equals(content))
                assertEquals(Message.SentStatus.READ, m.getSentStatus());
            if ("new".equals(content))
                assertEquals(Message.SentStatus.SENT, m.getSentStatus());
        }
    }

    @Test
    public void richContentShowsAsACard() throws Exception {
        logInWithIm(7);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        RichContentMessage plain = RichContentMessage.obtain("News", "read me", "http://127.0.0.1/n.png");
        RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, PEER, PEER, plain);
        ShadowLooper.idleMainLooper();

        // card looks up rc_title in each row's content; a plain card shows the normal layout and
        // hides the date layout.
        View card = card(chat, "News", R.id.rc_title);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rc_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rc_item_rich_content_date_layout).getVisibility());
        assertEquals("read me", ((TextView) card.findViewById(R.id.rc_content)).getText().toString());
    }

    /** A typed extra picks the card (the list itself leaves typed extras out, see above). */
    @Test
    public void richContentOfTheDateTypeShowsTheDateCard() {
        logInWithIm(7);
        RichContentMessage date = RichContentMessage.obtain("Dinner", "tonight", "http://127.0.0.1/d.png");
        date.setExtra("{\"\":\"\"}"); // all content types are hidden: the first one, the date, takes it
        Message message = RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, PEER, PEER, date);
        RichContentMessageProvider provider = new RichContentMessageProvider();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();

        // The view is inflated against a throwaway LinearLayout parent and bound at position 0
        // outside any list, since the list itself would drop a message with a typed extra.
        View card = provider.newView(context, new android.widget.LinearLayout(context));
        provider.bindView(card, 0, date, io.rong.imkit.model.UIMessage.obtain(message));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rc_item_rich_content_date_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rc_layout).getVisibility());
        assertEquals("Dinner", ((TextView) card.findViewById(R.id.rc_item_rich_content_date_title_tv)).getText().toString());
    }

    /** A tapped message with a target goes to the app's message-click listener, which opens the target. */
    @Test
    public void tappedMessageOpensItsTargetOrTellsItIsUnknown() throws Exception {
        logInWithIm(7);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        // a target the app does not know (all names are hidden; the value is also read as a colour when shown)
        receiveText(PEER, "#00ff00 see this", "{\"\":\"#00ff00\"}");
        ShadowLooper.idleMainLooper();
        // Clears toasts from earlier steps so the count after the tap only sees what the tap
        // caused.
        ShadowToast.reset();

        rowView(chat, "#00ff00 see this").performClick();
        assertTrue(ShadowToast.shownToastCount() >= 1);
    }

    // ---- the chat's message list, as the list view would bind it ----

    private static List<View> rows(ChatFragmentActivity chat) {
        // getView is called with a null convertView, so each position gets a newly inflated and
        // bound row that is not attached to the list.
        ListView list = (ListView) chat.findViewById(R.id.yh_conversation_fragment_lv);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(adapter.getView(i, null, list));
        return rows;
    }

    private static List<String> rowTexts(ChatFragmentActivity chat) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(chat)) {
            // Child 1 of a row is its content area; rows whose content is not a TextView, such as
            // rich cards, add no text.
            View content = ((ViewGroup) row).getChildAt(1);
            if (content instanceof TextView)
                texts.add(((TextView) content).getText().toString());
        }
        return texts;
    }

    private static TextView rowView(ChatFragmentActivity chat, String text) {
        for (View row : rows(chat)) {
            View content = ((ViewGroup) row).getChildAt(1);
            if (content instanceof TextView && ((TextView) content).getText().toString().equals(text))
                return (TextView) content;
        }
        // Thrown as an AssertionError so a missing row fails the test like a failed assert.
        throw new AssertionError("no row " + text);
    }

    private static View card(ChatFragmentActivity chat, String title, int titleId) {
        for (View row : rows(chat)) {
            View content = ((ViewGroup) row).getChildAt(1);
            // Text rows have no view with the title id, so findViewById returns null there and the
            // row is skipped.
            TextView t = content.findViewById(titleId);
            if (t != null && title.equals(t.getText().toString()))
                return content;
        }
        throw new AssertionError("no card " + title);
    }
}
