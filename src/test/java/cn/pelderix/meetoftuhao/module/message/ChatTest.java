package cn.pelderix.meetoftuhao.module.message;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.audio.AudioPlayer;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.module.base.view.FreeLimitDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.CacheStore;
import frame.util.Prefs;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The private chat screen (ChatFragmentActivity) with a stranger (id over 10000): its gating, greeting options,
 * presents, the paid voice call and report. Every server answer here is a refusal unless a test says otherwise:
 * a success of the chat-status request stores a text where the screen then reads a flag (the state map's keys
 * are hidden, so they are one key).
 */
public class ChatTest extends ImTestBase {
    private static final String PEER = "100001";

    @Test
    public void strangerIsGatedByTheVipPromptThatLeadsToVip() throws Exception {
        logInWithIm(7);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        awaitRequests(1); // the chat status request (refused here)
        View prompt = chat.findViewById(R.id.yh_chat_buyvip_prompt_ll);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        prompt.performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void freeChatTapSpendsOneFreeChat() throws Exception {
        logInWithIm(7);
        MyApplication.userConfig.setFreeChatLimit(3);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        awaitRequests(1);
        View freeChat = chat.findViewById(R.id.yh_chat_free_chat_ll);
        assertEquals(View.VISIBLE, freeChat.getVisibility());
        int before = requests.size();

        answer("{\"\":0}");
        freeChat.performClick();
        awaitRequests(before + 1);
        assertEquals(1, MyApplication.userConfig.getFreeChatUsed());
    }

    @Test
    public void withQuotaLeftTheLimitDialogShowsAndTheChatOpens() throws Exception {
        logInWithIm(7).setChatLimitFlag(1);
        MyApplication.userConfig.setFreeChatLimit(2); // users a non-member may write to
        MyApplication.userConfig.setFreeMessageLimit(5); // messages to each
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        awaitRequests(1);
        boolean limitShown = false;
        for (Dialog d : ShadowDialog.getShownDialogs())
            limitShown |= d instanceof FreeLimitDialog && d.isShowing();
        assertTrue(limitShown);
        assertEquals(View.GONE, chat.findViewById(R.id.yh_chat_buyvip_prompt_ll).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.conversation_common_buttom_rl).getVisibility());
    }

    @Test
    public void reportShowsItsToastAfterAMoment() throws Exception {
        logInWithIm(7).setChatLimitFlag(1);
        MyApplication.userConfig.setFreeChatLimit(2);
        MyApplication.userConfig.setFreeMessageLimit(5);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        awaitRequests(1);
        View report = chat.findViewById(R.id.conversation_top_report_tv);
        assertEquals(View.VISIBLE, report.getVisibility());
        int before = requests.size();
        ShadowToast.reset();

        report.performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(ShadowToast.shownToastCount() >= 1);
        assertEquals(before, requests.size()); // nothing is sent
    }

    /**
     * A greeting question: the incoming-message bookkeeping caches the message's extra under the conversation's id
     * and tells the open chat. Its hidden keys keep it from doing so here (and would give the extra the key of the
     * chat's state map), so the test leaves that state, as the parsed extra of a greeting question would be.
     */
    @Test
    public void greetingOptionTapSendsTheReplyAndTheAnswer() throws Exception {
        logInWithIm(7);
        MyApplication.userConfig.setFreeChatAfterAnswer(true);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        awaitRequests(1);
        String conversation = "g7" + PEER; // the conversation's id, with a stand-in for its hidden prefix
        MessageExtra extra = new MessageExtra();
        extra.setMessageType(StringDecoder.decode(""));
        extra.setContent("{}");
        extra.setSource(1);
        extra.setQuestionId(42L);
        extra.setOptions(Arrays.asList(option(1, "Yes", "yes!"), option(2, "No", "no.")));
        CacheStore.put(conversation, extra);
        Prefs.putString(StringDecoder.decode("") + 7 + PEER, conversation);
        int before = requests.size();

        AudioPlayer.getInstance().play(conversation);
        ShadowLooper.idleMainLooper();
        ViewGroup options = (ViewGroup) chat.findViewById(R.id.jm_conversation_option_llforlv);
        assertEquals(2, options.getChildCount());
        options.getChildAt(1).performClick();
        awaitRequests(before + 2); // the chat status and the answer to the question
        Message sent = messagesWith(PEER).get(0);
        assertEquals("no.", ((TextMessage) sent.getContent()).getContent());
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        // answered, a non-member may chat on for free: the options give way to the plain chat
        assertEquals(View.GONE, chat.findViewById(R.id.jm_conversation_option_group_rl).getVisibility());
    }

    @Test
    public void presentsButtonAsksForThePresentsAndHidesWhenNoneAreOffered() throws Exception {
        logInWithIm(7);
        MyApplication.userConfig.setGiftLimit(1);
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        awaitRequests(1);
        View gift = chat.findViewById(R.id.yh_chat_bottom_gift_btn);
        assertEquals(View.VISIBLE, gift.getVisibility());
        int before = requests.size();

        answer("{\"\":0}"); // success, but the "presents on" flag shares the hidden key with the error code
        gift.performClick();
        awaitRequests(before + 1);
        assertEquals(View.GONE, gift.getVisibility());
    }

    @Test
    public void anUnsetBalanceCountsAsNoneForGiftsAndCalls() throws Exception {
        logIn(7); // no coins or diamonds known, as after the own home page
        MyApplication.userConfig.setMemberCallEnabled(true);
        MyApplication.userConfig.setCallMinBalance(10);
        MyApplication.userInfoCache.put(PEER, new io.rong.imlib.model.UserInfo(PEER, "Ann", android.net.Uri.parse("http://a/b.png")));
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        awaitRequests(1);
        int before = requests.size();

        answer("{\"\":[{\"\":5}]}"); // one gift priced in coins
        chat.findViewById(R.id.yh_chat_gift_prompt_ll).performClick();
        awaitRequests(before + 1);
        assertEquals("0", ((android.widget.TextView) chat.findViewById(R.id.jm_conversation_gifts_balance_tx)).getText().toString());

        chat.findViewById(R.id.yh_chat_bottom_voice_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_choice_dialog_confirm_btn).performClick();
        assertEquals(RechargeVoiceActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /** The call request's answer carries its error code and "call on" flag under one hidden key: no call can start. */
    @Test
    public void voiceCallAsksTheServerForACall() throws Exception {
        logInWithIm(7).setDiamonds(20);
        MyApplication.userConfig.setMemberCallEnabled(true);
        MyApplication.userConfig.setCallMinBalance(10);
        MyApplication.userInfoCache.put(PEER, new io.rong.imlib.model.UserInfo(PEER, "Ann", android.net.Uri.parse("http://a/b.png")));
        signalingLoggedIn();
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        awaitRequests(1);
        int before = requests.size();
        chat.findViewById(R.id.yh_chat_bottom_voice_btn).performClick();
        ShadowToast.reset();

        answer("{\"\":0}");
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_choice_dialog_confirm_btn).performClick();
        awaitRequests(before + 1);
        assertTrue(ShadowToast.shownToastCount() >= 1); // the call is not available
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void voiceCallWithTooFewDiamondsOffersTheRecharge() throws Exception {
        logInWithIm(7);
        MyApplication.userConfig.setMemberCallEnabled(true);
        MyApplication.userConfig.setCallMinBalance(10);
        MyApplication.userInfoCache.put(PEER, new io.rong.imlib.model.UserInfo(PEER, "Ann", android.net.Uri.parse("http://a/b.png")));
        ChatFragmentActivity chat = openChat(PEER, "Ann");
        awaitRequests(1);
        View voice = chat.findViewById(R.id.yh_chat_bottom_voice_btn);
        assertEquals(View.VISIBLE, voice.getVisibility());

        voice.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_choice_dialog_confirm_btn).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(RechargeVoiceActivity.class.getName(), next.getComponent().getClassName());
    }

    private static QuestionOption option(long id, String label, String reply) {
        QuestionOption o = new QuestionOption();
        o.setId(id);
        o.setLabel(label);
        o.setContent(reply);
        return o;
    }
}
