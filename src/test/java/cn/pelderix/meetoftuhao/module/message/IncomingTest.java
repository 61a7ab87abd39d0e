/*
 * Exercises IM traffic through Robolectric. Messages come in through receiveText or command, and
 * texts go out through the chat screen or RongIM.sendMessage. Results are read back from the
 * stored conversation, the broadcasts and the activities started. Every test logs user 7 in;
 * limitTo does this too, while marking the user as limited and writing the free-chat and
 * free-message counts into MyApplication.userConfig. Command tests call
 * CommandMessageHandler.handle directly and then collect, with startedFrom, the screens
 * NewsActivity was asked to open.
 */
package cn.pelderix.meetoftuhao.module.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.message.control.CommandMessageHandler;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What comes in and goes out through the IM: the bookkeeping of received messages, the free-message limit of
 * sent ones, the recall command, and the command pushes.
 */
public class IncomingTest extends ImTestBase {
    /**
     * The one peer in most tests; its id serves as both target and sender of incoming messages.
     */
    private static final String PEER = "100001";

    @Test
    public void receivedMessageClearsTheFirstNoticeFlagAndIsAnnounced() {
        logInWithIm(7);
        ChatMessageHelper.saveFlag(PEER, true); // as the chat leaves it after a free answer
        // Cleared so that the last broadcast checked below comes from the receipt, not from login
        // or setup.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();

        receiveText(PEER, "hi", "{\"\":1}");
        // Must be the boxed FALSE, so a missing entry (null) fails as well as a flag still set to
        // true.
        assertEquals(Boolean.FALSE, ChatMessageHelper.getConversationState(PEER).get(StringDecoder.decode("")));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, so the receipt's announcement must be the last one
        // sent.
        assertEquals(StringDecoder.decode(""), broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void overTheFreeMessageLimitAMessageIsNotSent() throws Exception {
        // One user, two messages: "one" and "two" fit, and "three" is the first over the limit.
        limitTo(1, 2);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        // Waits until one request has been made before any text is typed.
        awaitRequests(1);
        for (String text : new String[] {"one", "two", "three"}) {
            ((EditText) chat.findViewById(R.id.yh_conversation_fragment_input_et)).setText(text);
            chat.findViewById(R.id.yh_conversation_fragment_send_btn).performClick();
            // Idling after each click lets the send and anything it posts finish before the next
            // text is typed, so the messages are counted in order.
            ShadowLooper.idleMainLooper();
        }
        // Read from storage, so a text the limit blocked never appears here.
        List<String> sent = textsWith(PEER);
        assertTrue(sent.contains("one") && sent.contains("two"));
        assertFalse(sent.contains("three"));
        // at the limit the chat leaves the plain chat: it offers a free chat (one unused here) instead of the VIP prompt
        assertEquals(View.VISIBLE, chat.findViewById(R.id.yh_chat_free_chat_ll).getVisibility());
    }

    /** The limit's rules: so many users, so many messages each; extras, service accounts and members go free. */
    @Test
    public void freeMessageLimitRules() {
        limitTo(1, 2);
        send(PEER, "a", null);
        send("100002", "b", null); // a second user is over the one allowed
        assertFalse(textsWith("100002").contains("b"));
        // PEER's second counted message, which reaches the limit of two.
        send(PEER, "c", null);
        send(PEER, "d", "{\"\":1}"); // a message with an extra is not counted
        send("10000", "e", null); // a service account
        // "d" and "e" are stored even though PEER already has two counted messages.
        assertTrue(textsWith(PEER).contains("d"));
        assertTrue(textsWith("10000").contains("e"));
        // From here on the user is a member, so "f" is stored as PEER's fourth message (a, c, d,
        // f).
        MyApplication.currentUser.setVipLevel(1); // a member
        send(PEER, "f", null);
        assertTrue(textsWith(PEER).contains("f"));
    }

    /** A recall command (the extra's type; all types are hidden, the recall is the first) for the open chat. */
    @Test
    public void recallCommandReplacesTheMessageWithANotice() throws Exception {
        logInWithIm(7);
        openChat(PEER, "Ann");
        // The chat must be reported on top, because the recall acts on the chat that is open.
        onTop(ChatFragmentActivity.class);
        Message recalled = receiveText(PEER, "oops", "{\"\":\"\"}");
        // Right after receipt, the recall-typed text is still the newest stored message.
        assertEquals(recalled.getMessageId(), messagesWith(PEER).get(0).getMessageId());

        // The replacement can land later, so the test polls until the newest message is a notice.
        // The line after it checks that the original text is gone from the whole conversation.
        waitFor(() -> !messagesWith(PEER).isEmpty() && messagesWith(PEER).get(0).getContent() instanceof InformationNotificationMessage);
        assertFalse(textsWith(PEER).contains("oops"));
    }

    /**
     * A command push: MyApplication's receive listener hands a command message to CommandMessageHandler when the
     * message's object name equals a hidden literal, which the IM's names never do here; so the test hands it on.
     * All command names are hidden: the first, the (fake) video call, takes every command.
     */
    @Test
    public void videoCallPushOpensTheChatAndTheCallScreen() {
        logInWithIm(7);
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Message push = command("{\"\":1}");
        // Cleared after setup, so only starts made by the handler are collected.
        shadowOf(news).clearNextStartedActivities();

        CommandMessageHandler.handle(push, (CommandMessage) push.getContent());
        List<String> started = startedFrom(news);
        // The chat is started by URI, which startedFrom maps to ChatFragmentActivity.
        assertTrue(started.contains(ChatFragmentActivity.class.getName()));
        assertTrue(started.contains(VideoCallActivity.class.getName()));
    }

    @Test
    public void commandPushesWaitWhileAPayOrCallScreenIsInFront() {
        logInWithIm(7);
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // With a pay screen reported on top, the handler must start nothing at all.
        onTop(VipActivity.class);
        Message push = command("{\"\":1}");
        shadowOf(news).clearNextStartedActivities();

        CommandMessageHandler.handle(push, (CommandMessage) push.getContent());
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    /** With voice calls on and the default config, the video call push is a real incoming call. */
    @Test
    public void callPushWithCallsOnLogsTheCallAndOpensTheCallScreen() {
        logInWithIm(7);
        // Only member calls change; the rest of the config keeps the defaults from the
        // UserDataConfig made in clearAppState.
        MyApplication.userConfig.setMemberCallEnabled(true);
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Message push = command("{\"\":1}");
        shadowOf(news).clearNextStartedActivities();

        CommandMessageHandler.handle(push, (CommandMessage) push.getContent());
        // The newest stored message in the conversation must be a rich-content call record.
        assertTrue(messagesWith(PEER).get(0).getContent() instanceof RichContentMessage); // the call record
        assertTrue(startedFrom(news).contains(ChatSingleCallActivity.class.getName()));
    }

    // ---- helpers ----

    /** A non-member under the free-message limit: so many users, so many messages to each. */
    private static void limitTo(int users, int messages) {
        // Flag 1 puts this non-member under the limit. The counts go into the fresh UserDataConfig
        // made in clearAppState.
        logInWithIm(7).setChatLimitFlag(1);
        MyApplication.userConfig.setFreeChatLimit(users);
        MyApplication.userConfig.setFreeMessageLimit(messages);
    }

    private static void send(String to, String text, String extra) {
        TextMessage content = TextMessage.obtain(text);
        content.setExtra(extra);
        // The four trailing nulls pass no extra options or callbacks. The outcome is read from
        // storage instead.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, to, content, null, null, null, null);
    }

    /**
     * Keeps only text contents, newest first as messagesWith orders them; notices and rich content
     * are skipped.
     */
    private static List<String> textsWith(String peer) {
        List<String> texts = new ArrayList<>();
        for (Message m : messagesWith(peer))
            if (m.getContent() instanceof TextMessage)
                texts.add(((TextMessage) m.getContent()).getContent());
        return texts;
    }

    /** A command message from the peer, as the IM delivers it. */
    private static Message command(String data) {
        return RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, PEER, PEER,
                CommandMessage.obtain(StringDecoder.decode(""), data));
    }

    private static List<String> startedFrom(Activity activity) {
        List<String> started = new ArrayList<>();
        Intent next;
        // Drains every recorded start in order. An intent with a component gives its class name,
        // and one with only data is the chat opened by URI. One with neither adds null, which
        // matches no class in the checks.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null)
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getData() != null
                    ? ChatFragmentActivity.class.getName() : null); // the chat opens by its conversation URI
        return started;
    }
}
