/*
 * Covers NearbyActivity's users list under Robolectric. open logs in user 7 as a woman, stores the
 * city in Prefs, saves the given users as the list's cached page in CacheStore and starts the
 * activity with a boolean extra. A test therefore begins with those rows on screen while the
 * activity's own two requests go out; awaitRequests(2) waits for them. row lays the list out and
 * skips the refresh header, and users subtracts the header and footer from the adapter count.
 * Tests tap row buttons and follow toasts, dialogs, started activities and request counts, setting
 * MyApplication's user, config and signaling state to choose each branch.
 */
package cn.pelderix.meetoftuhao.module.freshfeel;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.FreshFeelDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.util.CacheStore;
import frame.util.Prefs;

import io.agora.AgoraAPIOnlySignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby tab: the users list, chat, voice call, date details, the daily sign-in, the refresh. */
public class NearbyTest extends AppTestBase {

    /** A woman's account (no daily sign-in asked), the city known, and the list's page cache as given. */
    private NearbyActivity open(User... cached) throws Exception {
        // setSex(0) on the returned logged-in user keeps the daily sign-in away. The men's test
        // below opens the same way without it, and there the sign dialog appears.
        logIn(7).setSex(0);
        Prefs.putString(StringDecoder.decode(""), "1");
        // the list's page cache (its key is hidden and meets the saved user's): the pages kept from before
        PageList<User> kept = new PageList<User>();
        for (User u : cached)
            kept.add(u);
        CacheStore.save(StringDecoder.decode(""), kept);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra(StringDecoder.decode(""), true);
        return Robolectric.buildActivity(NearbyActivity.class, start).setup().get();
    }

    /** The row of the list at the position (after the refresh header). */
    private static View row(NearbyActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.nearby_lv);
        // 480 by 800 leaves room for the header and some rows; adding the header count makes
        // position 0 the first user.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(list.getHeaderViewsCount() + position);
    }

    /** The users in the list (its adapter holds a refresh header and a load-more footer too). */
    private static int users(NearbyActivity a) {
        return ((ListView) a.findViewById(R.id.nearby_lv)).getAdapter().getCount() - 2;
    }

    private static User user(long id) {
        // A cached user with only an id, a nickname and sex 0 is enough for a row whose greet,
        // call and date buttons the tests tap.
        User u = new User();
        u.setUserId(id);
        u.setNickName("u" + id);
        u.setSex(0);
        return u;
    }

    @Test
    public void listShowsNearbyUsersAndTheTabRefreshesIt() throws Exception {
        // One user in the answer; its single value, 5, ends up as the row's name text.
        answer("{\"\":[{\"\":5}]}");
        NearbyActivity a = open();
        waitFor(() -> users(a) == 1);
        assertEquals("5", ((TextView) row(a, 0).findViewById(R.id.nearby_item_name_tx)).getText().toString());
        // Clearing the record of started activities first means the next check sees only the
        // avatar tap's activity.
        shadowOf(a).clearNextStartedActivities();
        row(a, 0).findViewById(R.id.nearby_item_avatar_sdv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HeadImageDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        answer("{\"\":[{\"\":8},{\"\":9}]}");
        // The bottom city tab reloads the list: the new answer replaces the old row, leaving users
        // 8 and 9 in order.
        a.findViewById(R.id.main_bottom_city_btn).performClick();
        waitFor(() -> users(a) == 2);
        assertEquals("8", ((TextView) row(a, 0).findViewById(R.id.nearby_item_name_tx)).getText().toString());
        assertEquals("9", ((TextView) row(a, 1).findViewById(R.id.nearby_item_name_tx)).getText().toString());
    }

    @Test
    public void greetButtonOpensTheChatWhenImIsConnected() throws Exception {
        NearbyActivity a = open(user(9));
        awaitRequests(2);
        // not connected: a message, no chat
        ShadowToast.reset();
        shadowOf(a).clearNextStartedActivities();
        row(a, 0).findViewById(R.id.nearby_item_greet_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Without a chat connection the greet tap only toasts and starts nothing.
        assertTrue(ShadowToast.shownToastCount() >= 1);
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        MyApplication.currentUser.setRongToken("7"); // the chat connection, as the login makes it
        MyApplication.connectRongIM();
        Thread.sleep(1600); // a second tap counts only after 1.5 s
        row(a, 0).findViewById(R.id.nearby_item_greet_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent chat = shadowOf(a).getNextStartedActivity();
        // The chat opens through an ACTION_VIEW intent whose data carries the peer's id, 9.
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getData().toString().contains("9"));
    }

    @Test
    public void voiceCallAsksToPayThenRequestsTheCall() throws Exception {
        NearbyActivity a = open(user(9));
        awaitRequests(2);
        // Calls enabled, a cost of 1 and a balance of 5 put the user over the cost, so the call
        // tap leads to the pay dialog and not to a recharge.
        MyApplication.userConfig.setMemberCallEnabled(true);
        MyApplication.userConfig.setMemberCost(1);
        MyApplication.currentUser.setBalance(5);
        // the call signaling signed in, as the signaling service leaves it
        SignalingService.signalingApi = AgoraAPIOnlySignal.getInstance(a, StringDecoder.decode(""));
        SignalingService.signalingApi.login2("", "7", "", 7, "", 0, 0);

        row(a, 0).findViewById(R.id.nearby_item_call_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The call tap first shows a PayDialog; no call request goes out before its confirm.
        assertTrue(pay instanceof PayDialog);
        answer("{\"\":0}");
        ShadowToast.reset();
        pay.findViewById(R.id.pay_choice_dialog_confirm_btn).performClick();
        awaitRequests(3); // the call asked for
        // the answer carries the call's success flag under the error code's (hidden) key: a success (code 0)
        // reads as "not put through", a message
        waitFor(() -> ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void voiceCallWithoutEnoughBalanceOffersRecharge() throws Exception {
        NearbyActivity a = open(user(9));
        awaitRequests(2);
        MyApplication.userConfig.setMemberCallEnabled(true);
        MyApplication.userConfig.setMemberCost(10); // as the config's answer sets it
        MyApplication.currentUser.setBalance(5);
        row(a, 0).findViewById(R.id.nearby_item_call_btn).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(a).clearNextStartedActivities();
        // A balance of 5 is below the cost of 10, so the pay dialog's confirm starts
        // RechargeVoiceActivity instead of asking for a call.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_choice_dialog_confirm_btn).performClick();
        assertEquals(RechargeVoiceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, requests.size()); // no call asked for
    }

    @Test
    public void dateOfAUserOpensItsDetails() throws Exception {
        User withDate = user(9);
        // A date id on the cached user gives its row a date area to tap.
        withDate.setDateId(3L);
        NearbyActivity a = open(withDate);
        awaitRequests(2);
        ShadowToast.reset();
        row(a, 0).findViewById(R.id.nearby_item_date_ll).performClick();
        ShadowLooper.idleMainLooper();
        boolean shown = false;
        // The date dialog need not be the latest dialog, so every shown dialog is searched for a
        // showing FreshFeelDialog.
        for (Dialog d : ShadowDialog.getShownDialogs())
            shown |= d instanceof FreshFeelDialog && d.isShowing();
        assertTrue(shown);
        // A third request, for the date details, follows the dialog; no answer is queued for it.
        awaitRequests(3);
        // the details' answer (refused here) ends in a message
        waitFor(() -> ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void dailySignInShowsTheSignDialogToMen() throws Exception {
        // The answer is queued before logging in and opening, because the sign-in request goes out
        // during setup; its nested value 3 becomes the sign count.
        answer("{\"\":{\"\":3}}");
        // No setSex(0) here, unlike open, so the daily sign-in is asked for.
        logIn(7);
        Prefs.putString(StringDecoder.decode(""), "1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra(StringDecoder.decode(""), true);
        Robolectric.buildActivity(NearbyActivity.class, start).setup();
        // The dialog appears only once the answer arrives, so the test polls the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("3", ((SignDialog) d).signCountText.getText().toString());
    }
}
