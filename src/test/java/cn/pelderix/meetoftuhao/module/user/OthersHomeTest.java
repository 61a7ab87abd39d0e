package cn.pelderix.meetoftuhao.module.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Prefs;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's profile. Its answer is kept in the IM user cache, a database whose name is hidden: it can't be
 * opened, so the load stops there, the profile parsed but not shown; the follow runs on from that, what else
 * follows a loaded profile (block/unblock/report, chat, greet, an accepted invite's message, the call) doesn't
 * here; what the screen offers before and without it does.
 */
public class OthersHomeTest extends AppTestBase {
    private final UserDataConfig appConfig = MyApplication.userConfig;

    @After
    public void restoreConfig() {
        MyApplication.userConfig = appConfig;
    }

    /** The profile of user 9, opened as the app opens it (the id left in the settings); the server answers `answer`. */
    private Activity openProfile(String answer) {
        logIn(7);
        Prefs.putLong(StringDecoder.decode(""), 9L);
        answer(answer);
        return Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void loadedProfileGoesToTheUserCache() {
        // a woman's profile (sex 0, the only value of the answer)
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> { openProfile("{\"\":{\"\":0}}"); awaitRequests(1); waitFor(() -> false); });
        assertTrue(Arrays.toString(stop.getStackTrace()).contains("UserInfoDao.saveUserInfo"));
    }

    @Test
    public void followingShowsOneFanMore() throws Exception {
        logIn(7);
        Prefs.putLong(StringDecoder.decode(""), 9L);
        answer("{\"\":{\"\":0}}", "{\"\":0}"); // a woman's profile with no fans; then the follow done
        ActivityController<OthersHomeActivity> others = Robolectric.buildActivity(OthersHomeActivity.class);
        assertThrows(StringIndexOutOfBoundsException.class, () -> { others.setup(); awaitRequests(1); waitFor(() -> false); }); // at the user cache
        others.get().findViewById(R.id.user_others_home_attend_img).performClick();
        awaitRequests(2);
        assertEquals("1", ((TextView) others.get().findViewById(R.id.user_others_home_fans_no_tx)).getText().toString());
    }

    @Test
    public void dateAreaOfAProfileWithNoDateCountOpensNothing() throws Exception {
        logIn(7);
        Prefs.putLong(StringDecoder.decode(""), 9L);
        answer("{\"\":{\"\":0}}"); // a woman's profile: its date parsed, no count of dates
        ActivityController<OthersHomeActivity> others = Robolectric.buildActivity(OthersHomeActivity.class);
        assertThrows(StringIndexOutOfBoundsException.class, () -> { others.setup(); awaitRequests(1); waitFor(() -> false); }); // at the user cache
        others.get().findViewById(R.id.user_others_home_date_rl).performClick();
        assertNull(next(others.get()));
    }

    @Test
    public void anotherManIsTurnedAway() throws Exception {
        Activity others = openProfile("{\"\":{\"\":1}}"); // I am a man (sex 1), and so is he
        waitFor(others::isFinishing);
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void profileLeadsToPlacesDynamicsGiftsAndTheDate() throws Exception {
        Activity others = openProfile("{\"\":1}"); // the profile itself refused
        others.findViewById(R.id.user_others_home_want_go_ll).performClick();
        assertEquals(WantGoActivity.class.getName(), next(others));
        others.findViewById(R.id.user_others_home_dynamic_ly).performClick();
        assertEquals(DynamicMyselfActivity.class.getName(), next(others));
        others.findViewById(R.id.user_others_home_personal_gift_rl).performClick();
        assertEquals(GiftActivity.class.getName(), next(others));
        assertEquals(9L, (long) Prefs.getLong(StringDecoder.decode(""))); // whose gifts
        others.findViewById(R.id.user_others_home_personal_buttom_date_detail_rl).performClick();
        assertEquals(DetailTestActivitiy.class.getName(), next(others));
    }

    @Test
    public void unloadedProfileOffersNoFollowBlockOrChat() throws Exception {
        Activity others = openProfile("{\"\":1}");
        waitFor(() -> ShadowToast.getLatestToast() != null); // the refusal
        int[] actions = {R.id.user_others_home_attend_img, R.id.user_others_home_top_main_more_img_rl, R.id.user_others_home_chat_say_hello_ly};
        for (int id : actions) {
            ShadowToast.reset();
            others.findViewById(id).performClick();
            assertNotNull(ShadowToast.getLatestToast());
        }
        assertEquals(1, requests.size());
    }

    @Test
    public void acceptingADateInviteIsBoundByTheDailyAllowance() throws Exception {
        UserDataConfig config = new UserDataConfig();
        config.setAgreeLimit(2);
        config.setAgreeCount(2);
        MyApplication.userConfig = config;
        Activity others = openProfile("{\"\":1}");
        awaitRequests(1);
        others.findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl).performClick();
        assertEquals(VipActivity.class.getName(), next(others));
        assertEquals(1, requests.size());

        config.setAgreeCount(1);
        others.findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl).performClick();
        awaitRequests(2);
        assertNull(next(others));
    }

    @Test
    public void voiceCallWithTooLittleBalanceLeadsToRecharge() throws Exception {
        UserDataConfig config = new UserDataConfig();
        MyApplication.userConfig = config;
        Activity others = openProfile("{\"\":1}");
        others.findViewById(R.id.user_others_home_chat_voice_call_ll).performClick();
        assertNotNull(ShadowToast.getLatestToast()); // calls not offered

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the button takes one click a second
        config.setMemberCallEnabled(true);
        config.setMemberCost(10);
        MyApplication.currentUser.setBalance(5);
        others.findViewById(R.id.user_others_home_chat_voice_call_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_choice_dialog_confirm_btn).performClick();
        assertEquals(RechargeVoiceActivity.class.getName(), next(others));
    }
}
