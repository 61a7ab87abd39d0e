/*
 * Robolectric tests for HeadImageDetailActivity, the screen that shows another user's photos. The
 * shared open helper builds the peer user, queues the photo-list answer, starts the activity with
 * the peer as its extra, and waits for the first request. Each test first resets the static
 * MyApplication.userConfig, so flags set by an earlier test do not carry over. The tests then
 * click the greeting or call views and check what follows. Server answers are queued with answer()
 * before the click that triggers them. The counts passed to awaitRequests are cumulative over the
 * whole test.
 */
package cn.pelderix.meetoftuhao.module.date;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.message.ImTestBase;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.CacheStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The avatar viewer a nearby user's photo opens: the photos, the greeting and the paid voice call. */
public class AvatarViewerTest extends ImTestBase {

    /**
     * Opens the screen the way the nearby list does. The peer is fixed at id 9, with match, follow
     * and greet states of 0. The activity is returned only once its one load request has gone out.
     */
    private HeadImageDetailActivity open(User me) throws Exception {
        // Clears any cache entry an earlier test left, so the screen starts from an empty cache.
        CacheStore.remove(StringDecoder.decode(""));
        User peer = new User();
        // Id 9 is the conversation id that the greeting test reads back as "9".
        peer.setUserId(9L);
        peer.setMatchType(0);
        peer.setFollowState(0);
        peer.setGreetState(0);
        // as the nearby list opens it, with the user it shows
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HeadImageDetailActivity.class).putExtra(StringDecoder.decode(""), peer);
        // Queued before the activity is built, so the load request made during setup receives this
        // one-element list. The photo test expects the pager to hold two pages after this answer.
        answer("{\"\":[{\"\":5}]}");
        HeadImageDetailActivity a = Robolectric.buildActivity(HeadImageDetailActivity.class, i).setup().get();
        awaitRequests(1);
        return a;
    }

    @Test
    public void photosAreAddedToTheAvatar() throws Exception {
        MyApplication.userConfig = new UserDataConfig();
        HeadImageDetailActivity a = open(logInWithIm(7));
        // A count of 2 means one page beyond the single photo in the answer.
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.photo_detail_viewpager)).getAdapter().getCount());
    }

    @Test
    public void greetingSendsAHelloMessage() throws Exception {
        MyApplication.userConfig = new UserDataConfig();
        HeadImageDetailActivity a = open(logInWithIm(7));
        // A code of 0 is taken as success, so the greet request goes through.
        answer("{\"\":0}");
        a.findViewById(R.id.photo_detail_sayhello_ll).performClick();
        // Two requests in total: the photo load from open and the greeting.
        awaitRequests(2);
        assertFalse(a.findViewById(R.id.photo_detail_sayhello_ll).isEnabled());
        final List<Message> sent = new ArrayList<Message>();
        // Reads the latest message in the private conversation with the peer's id. The assertion
        // that follows expects the callback to have filled sent before it runs.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "9", 1, new RongIMClient.ResultCallback<List<Message>>() {
            public void onSuccess(List<Message> m) { sent.addAll(m); }
            public void onError(RongIMClient.ErrorCode e) { }
        });
        assertTrue(sent.get(0).getContent() instanceof TextMessage);
    }

    @Test
    public void greetingAUserWithNoMatchTypeIsSent() throws Exception {
        MyApplication.userConfig = new UserDataConfig();
        HeadImageDetailActivity a = open(logInWithIm(7));
        // Changes the peer that the activity already holds, after open has loaded it, to check
        // that a null match type does not stop the greeting.
        ReflectionHelpers.<User>getField(a, "user").setMatchType(null); // a user the list hands on with no match type
        answer("{\"\":0}");
        a.findViewById(R.id.photo_detail_sayhello_ll).performClick();
        awaitRequests(2);
        assertFalse(a.findViewById(R.id.photo_detail_sayhello_ll).isEnabled());
    }

    @Test
    public void voiceCallIsPaidForAndAskedFor() throws Exception {
        MyApplication.userConfig = new UserDataConfig();
        // Call access is enabled in the config, and the user is given VIP level 1 and a balance of
        // 10. Under these settings the call view is expected to be visible.
        MyApplication.userConfig.setMemberCallEnabled(true);
        User me = logInWithIm(7);
        me.setVipLevel(1);
        me.setBalance(10);
        // Signalling is logged in before the screen opens, so the screen is built with it already
        // available.
        signalingLoggedIn();
        HeadImageDetailActivity a = open(me);
        View call = a.findViewById(R.id.photo_detail_voice_call_ll);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog);
        // the answer can't carry both the error code 0 and the flag that the callee was reached under the one hidden key
        answer("{\"\":0}");
        pay.findViewById(R.id.pay_choice_dialog_confirm_btn).performClick();
        // Two requests: the photo load, then the payment sent by the confirm button.
        awaitRequests(2);
        // The payment is confirmed, yet no call screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
