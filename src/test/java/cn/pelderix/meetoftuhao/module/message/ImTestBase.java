/*
 * Shared Robolectric fixture for the messaging tests. A @Before step resets the app-wide statics
 * that an earlier test may have left set. Static helpers log a user in with the IM listeners
 * attached, feed received texts, read back stored conversations, set the activity the system
 * reports on top, start the signaling service, and open the chat screen through the intent the app
 * itself builds. Subclasses call logInWithIm first, because receiveText, messagesWith and openChat
 * all go through RongIM.getInstance() and the listeners registered at login.
 */
package cn.pelderix.meetoftuhao.module.message;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.audio.AudioPlayer;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.agoracall.core.CallEventDispatcher;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A user logged in with the IM connected, as the login screen leaves the app; app statics of earlier tests cleared. */
public abstract class ImTestBase extends AppTestBase {

    /**
     * Runs before every test. Each field reset below is static, so without this one test's config,
     * current activity or listeners would leak into the next test.
     */
    @Before
    public void clearAppState() {
        MyApplication.userConfig = new UserDataConfig();
        BaseActivity.currentActivity = null;
        // These singletons outlive a test, so their listeners are dropped to keep callbacks from
        // an earlier test's objects from firing.
        AudioPlayer.getInstance().setListener(null);
        CallEventDispatcher.getInstance().setListener(null);
        SignalingService.signalingApi = null;
    }

    /**
     * Builds on AppTestBase.logIn, then sets the fields a parsed login answer always carries, so
     * VIP checks and balances see 0 and not whatever logIn left. The token is the id as text, so
     * id 7 gives "7". The listeners are registered last, after every user field is set.
     */
    protected static User logInWithIm(long id) {
        User user = logIn(id);
        // what the login answer's parser always sets (optInt/optLong give 0 when absent)
        user.setVipLevel(0);
        user.setCoins(0L);
        user.setDiamonds(0L);
        user.setRongToken("" + id); // the IM stand-in takes the token as the user's id
        MyApplication.initRongListeners();
        return user;
    }

    /** A text from a peer, as the IM delivers it. */
    protected static Message receiveText(String from, String text, String extra) {
        TextMessage content = TextMessage.obtain(text);
        content.setExtra(extra);
        // Sender and target are both the peer, as for an incoming private message. The returned
        // Message is what tests compare against the stored list by message id.
        return RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, from, from, content);
    }

    /** The stored messages of a private conversation, newest first. */
    protected static List<Message> messagesWith(String peer) {
        final List<Message> out = new ArrayList<>();
        // The list is returned as soon as this call returns, so it holds only what onSuccess added
        // by then. At most 100 messages are fetched, and an error leaves the list empty.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, peer, 100,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        out.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        return out;
    }

    /** The activity the system reports on top (the app's busy-screen and open-chat checks ask for it). */
    protected static void onTop(Class<?> activity) {
        // A single running task whose top activity is the given class. setTasks replaces the whole
        // list, so only the latest onTop call counts.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The signaling service started with its login action (the action's extra key is hidden, see CallTest). */
    protected static void signalingLoggedIn() {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), SignalingService.class)
                .putExtra(SignalingService.EXTRA_ACTION, 1000);
        // create and then startCommand run the service's start path with the login intent. Idling
        // the main looper afterwards lets any work the service posted finish before the test goes
        // on.
        Robolectric.buildService(SignalingService.class, login).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    /** The chat screen as the app opens it: RongIM.startPrivateChat from a screen, resolved as the phone does. */
    protected static ChatFragmentActivity openChat(String peer, String title) {
        // A plain Activity acts as the starting screen, so its shadow records the intent that
        // startPrivateChat fires.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat screen is built from the recorded intent, so it gets exactly the data and
        // extras the app's own call produced.
        return Robolectric.buildActivity(ChatFragmentActivity.class, chatStartedBy(from, () ->
                RongIM.getInstance().startPrivateChat(from, peer, title))).setup().get();
    }

    /** The chat intent that a screen starts, checked to resolve to the chat screen (activity checks on). */
    protected static Intent chatStartedBy(Activity from, Runnable action) {
        // While checks are on, starting an intent that matches no declared activity throws. The
        // finally turns checks off again even when the action throws, so later starts are
        // unchecked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            action.run();
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
        // Takes the oldest recorded start. If the action started nothing, the lines below fail the
        // test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Compared by resolved class name, because the chat intent may carry only a conversation
        // URI and no component.
        assertEquals(ChatFragmentActivity.class.getName(), resolved.activityInfo.name);
        return intent;
    }
}
