package cn.pelderix.meetoftuhao.module.agoracall;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.message.ImTestBase;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signaling (SignalingService over the signaling stand-in) and the one-to-one voice call screen. Intent extras
 * share one hidden key: the invite's extras reach the call screen as the last one (the invite's extra text), so
 * the screen knows neither its call type nor its peer. The peer's invite comes through the callback that the
 * service hands the signaling stand-in.
 */
public class CallTest extends ImTestBase {

    /** The callback that the signaling service hands the signaling client. */
    private NativeAgoraAPI.CallBack peer;

    @Test
    public void signalingLogsInAndRoutesAnInviteToTheCallScreen() {
        logInWithIm(7);
        signalingWithPeer();
        assertTrue(CallHelper.isSignalingReady());

        inviteFromPeer();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatSingleCallActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void inviteIsRefusedWhileAPayScreenIsInFront() {
        logInWithIm(7);
        signalingWithPeer();
        onTop(VipActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        inviteFromPeer();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    @Config(instrumentedPackages = "cn.pelderix.meetoftuhao.module.agoracall.activity") // the screen's clock follows the test's
    public void unansweredCallScreenClosesAfterItsRingTime() throws Exception {
        ChatSingleCallActivity call = openInvitedCall();
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(call.isFinishing());

        ShadowSystemClock.advanceBy(31, TimeUnit.SECONDS);
        Thread.sleep(1100); // a tick of the ring timer
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
    }

    @Test
    public void hangingUpBeforeTheCallIsSetUpClosesTheScreen() {
        ChatSingleCallActivity call = openInvitedCall();
        assertFalse(call.isFinishing());

        call.findViewById(R.id.yh_chat_voip_call_hang_up).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
    }

    /** A member may send a present during a call: the present list is asked for (no list can come under its hidden keys). */
    @Test
    public void presentButtonAsksForThePresents() throws Exception {
        logInWithIm(7).setVipLevel(1);
        ChatSingleCallActivity call = openInvitedCall();
        View present = call.findViewById(R.id.yh_chat_voip_present);
        assertEquals(View.VISIBLE, present.getVisibility());
        int before = requests.size();

        answer("{\"\":0}"); // success, but the "presents on" flag shares the hidden key with the error code
        present.performClick();
        awaitRequests(before + 1);
        assertEquals(View.INVISIBLE, present.getVisibility());
    }

    /**
     * Calls on at 10 coins a 60 s unit, as the config's answer sets them, and 30 coins: the answered call runs 180 s.
     * The peer answers (the screen's own answer button joins the channel named in an extra, which the shared key
     * loses). Its timer ticks are handed to the screen's handler here. The countdown shows once less than one unit
     * is left. When it runs out, the screen ends the call by its call type, which the shared key leaves unknown.
     */
    @Test
    public void answeredCallCountsItsSecondsAndShowsTheCountdownForItsLastUnit() throws Exception {
        logInWithIm(7).setBalance(30);
        MyApplication.userConfig.setMemberCallEnabled(true);
        MyApplication.userConfig.setMemberCost(10);
        MyApplication.userConfig.setMemberMinutes(60);
        ChatSingleCallActivity call = openInvitedCall();
        int before = requests.size();
        peer.onInviteAcceptedByPeer("ch1", "100001", 0, ""); // the peer answers: its channel joined
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, call.findViewById(R.id.yh_chat_video_voice_call_time).getVisibility());
        awaitRequests(before + 1); // the connected call reported

        Handler timer = timerOf(call);
        TextView countdown = call.findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
        for (int second = 0; second < 115; second++)
            timer.handleMessage(timer.obtainMessage(555));
        assertEquals(View.GONE, countdown.getVisibility());
        for (int second = 0; second < 10; second++)
            timer.handleMessage(timer.obtainMessage(555));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertFalse(countdown.getText().toString().isEmpty());
    }

    /** Calls on at no price (a 60 s unit, 0 coins): the answered call shows no low-balance countdown. */
    @Test
    public void answeredFreeCallShowsNoCountdown() throws Exception {
        logInWithIm(7);
        MyApplication.userConfig.setMemberCallEnabled(true);
        MyApplication.userConfig.setMemberMinutes(60);
        ChatSingleCallActivity call = openInvitedCall();
        peer.onInviteAcceptedByPeer("ch1", "100001", 0, ""); // the peer answers
        ShadowLooper.idleMainLooper();

        Handler timer = timerOf(call);
        timer.handleMessage(timer.obtainMessage(555));
        assertEquals(View.GONE, call.findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips).getVisibility());
    }

    /** The screen's handler, to which the timer's ticks (555) are handed here. */
    private static Handler timerOf(ChatSingleCallActivity call) throws Exception {
        Field field = ChatSingleCallActivity.class.getDeclaredField("uiHandler");
        field.setAccessible(true);
        return (Handler) field.get(call);
    }

    /** The signaling service logged in over the stand-in, the callback it hands the stand-in kept as the peer's way in. */
    private void signalingWithPeer() {
        SignalingService.signalingApi = new AgoraAPIOnlySignal() {
            @Override
            public void callbackSet(NativeAgoraAPI.CallBack callBack) {
                peer = callBack;
                super.callbackSet(callBack);
            }
        };
        signalingLoggedIn();
    }

    /** A peer's invite to a channel, as the signaling SDK reports it to the app. */
    private void inviteFromPeer() {
        peer.onInviteReceived("ch1", "100001", 0, "{\"\":1}");
        ShadowLooper.idleMainLooper();
    }

    /** The call screen as the signaling service starts it for an invite. */
    private ChatSingleCallActivity openInvitedCall() {
        if (SignalingService.signalingApi == null) {
            if (MyApplication.currentUser == null)
                logInWithIm(7);
            signalingWithPeer();
        }
        inviteFromPeer();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatSingleCallActivity.class, intent).setup().get();
    }
}
