/*
 * Drives the fake incoming video call from the push that opens it through to what its buttons and
 * its timer do, and checks the call-video cache on its own. Each call test starts with
 * openCallFromPush, which logs in with IM, turns a command message into the started
 * VideoCallActivity and hands that screen to the test. Server calls are counted through requests,
 * so each test notes the count before acting and waits for exactly one more (the hang-up). The
 * cache test needs no screen: it serves bytes from the local test server and reads the downloaded
 * file back.
 */
package cn.pelderix.meetoftuhao.module.message;

import android.app.Activity;
import android.content.Intent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.message.control.CommandMessageHandler;
import cn.pelderix.meetoftuhao.module.message.control.MediaCache;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.StringDecoder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fake incoming video call (VideoCallActivity) as the video call push opens it, and its video cache. The
 * push's extras share one hidden key, so the screen gets the last one (the local video file, none here) for its
 * texts and target, and its defaults for the timeout (45 s) and the call type (a plain call).
 */
public class VideoCallTest extends ImTestBase {

    @Test
    public void answeringAsANonMemberLeadsToVip() {
        VideoCallActivity call = openCallFromPush();
        // Clears earlier toasts, so the count below holds only what the answer click showed.
        ShadowToast.reset();

        call.findViewById(R.id.yh_conversation_video_call_receive_tv).performClick();
        // A non-member who answers is sent to buy VIP instead of joining the call.
        assertEquals(VipActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.shownToastCount() >= 1);
    }

    @Test
    public void refusingHangsUpAndLogsTheCall() throws Exception {
        VideoCallActivity call = openCallFromPush();
        // The push and screen setup may already have made requests, so the hang-up is counted from
        // here.
        int before = requests.size();

        call.findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();
        awaitRequests(before + 1); // the hang-up
        // Refusing also leaves a text message in the conversation, the first one listed.
        assertTrue(messagesWith(null).get(0).getContent() instanceof TextMessage); // the call record
    }

    @Test
    @Config(instrumentedPackages = "cn.pelderix.meetoftuhao.module.message.activity") // the screen's clock follows the test's
    public void unansweredCallHangsUpAfterItsTimeout() throws Exception {
        VideoCallActivity call = openCallFromPush();
        int before = requests.size();
        // 44 s is just under the 45 s default timeout, so nothing may happen yet.
        ShadowSystemClock.advanceBy(44, TimeUnit.SECONDS);
        Thread.sleep(1100); // a tick of the screen's timer
        // Runs whatever the timer tick posted to the main thread before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(before, requests.size());

        // 44 + 2 = 46 s passes the 45 s timeout, so the next tick hangs up.
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        awaitRequests(before + 1);
    }

    @Test
    public void callVideoIsDownloadedIntoTheCache() throws Exception {
        answer("video-bytes");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/call.mp4";
        MediaCache cache = new MediaCache();
        // The cache starts without the file, so the download below is what fills it.
        assertFalse(cache.isCached(url));

        String path = cache.download(url);
        assertNotNull(path);
        assertTrue(cache.isCached(url));
        // The file's bytes must be exactly the served body, which proves download wrote it and
        // returned its path.
        assertEquals("video-bytes", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    /** The video call push (see IncomingTest), then the call screen it starts. */
    private VideoCallActivity openCallFromPush() {
        logInWithIm(7);
        // A screen in front, from which the push handler can start the call screen.
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Message push = RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "100001", "100001",
                CommandMessage.obtain(StringDecoder.decode(""), "{\"\":1}"));
        // Earlier starts are dropped, so only those caused by handling the push are scanned below.
        shadowOf(news).clearNextStartedActivities();
        CommandMessageHandler.handle(push, (CommandMessage) push.getContent());
        Intent intent;
        // Skips every started intent that is not for the call screen; if none matches, intent ends
        // null.
        while ((intent = shadowOf(news).getNextStartedActivity()) != null
                && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(VideoCallActivity.class.getName())))
            ;
        return Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
    }
}
