/*
 * Checks the Me tab (MineActivity) and the own-profile screen (MeHomeActivity) against
 * MyApplication.currentUser. Tests look at what their text views show, which activity each row
 * starts, and how replies change the stored user. next consumes one started intent per call, so
 * each click is checked right after it. The coin tests show that the coin text follows the stored
 * user. A refused refresh leaves the stored value, which is then shown with grouping and a cap.
 */
package cn.pelderix.meetoftuhao.module.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and my own profile. */
public class MineTest extends AppTestBase {

    /**
     * Same as in AccountTest: removes and names one started intent, or returns null.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void meHubShowsTheUserRefreshesCoinsAndOpensItsRows() throws Exception {
        User me = logIn(7);
        // 500 is set before opening, so a later value of 0 can only come from the refresh reply.
        me.setFcoin(500.0);
        answer("{\"\":0}");
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The user id text is filled from the session user at once, before any reply.
        assertEquals("7", ((TextView) mine.findViewById(R.id.user_mine_userid_tx)).getText().toString());
        waitFor(() -> MyApplication.currentUser.getFcoin() == 0.0); // the answer's (only) value
        mine.findViewById(R.id.user_mine_personal_rl).performClick();
        assertEquals(MeHomeActivity.class.getName(), next(mine));
        mine.findViewById(R.id.user_mine_sign_btn).performClick();
        assertEquals(SignActivity.class.getName(), next(mine));
        mine.findViewById(R.id.user_mine_myfriment_rl).performClick();
        assertEquals(MyFollowsActivity.class.getName(), next(mine));
        mine.findViewById(R.id.user_mine_setting_rl).performClick();
        assertEquals(SettingMainActivity.class.getName(), next(mine));
    }

    @Test
    public void myProfileLoadsAndOpensEditorPhotosAndPlaces() throws Exception {
        logIn(7);
        answer("{\"\":{\"\":7}}");
        Activity home = Robolectric.buildActivity(MeHomeActivity.class).setup().get();
        waitFor(() -> "7".equals(((TextView) home.findViewById(R.id.user_me_home_nickname_tx)).getText().toString()));
        assertEquals("7", MyApplication.currentUser.getNickname()); // the user as the server has it
        home.findViewById(R.id.user_me_home_edit_img).performClick();
        assertEquals(PersonalDetailsEditorActivity.class.getName(), next(home));
        home.findViewById(R.id.personal_me_home_picture_wall_ll).performClick();
        assertEquals(VideoAndPhotoActivity.class.getName(), next(home));
        home.findViewById(R.id.user_me_home_want_go_ly).performClick();
        assertEquals(WantGoActivity.class.getName(), next(home));
        home.findViewById(R.id.yh_personal_me_home_gift_rl).performClick(); // gifts are off in the default config
        assertNull(next(home));
        // Status 1 turns gifts on. The finally block restores 0 because userConfig is shared
        // static state, and a failed assertion would otherwise leave gifts on for later tests.
        MyApplication.userConfig.setStatus(1);
        try {
            home.findViewById(R.id.yh_personal_me_home_gift_rl).performClick();
            assertEquals(GiftActivity.class.getName(), next(home));
        } finally {
            MyApplication.userConfig.setStatus(0);
        }
    }

    @Test
    public void meTabAfterMyProfileShowsTheProfilesCoins() throws Exception {
        logIn(7);
        answer("{\"\":{\"\":7}}", "{\"\":1}"); // the profile (its coins 7), then the coins refresh refused
        Activity home = Robolectric.buildActivity(MeHomeActivity.class).setup().get();
        waitFor(() -> "7".equals(((TextView) home.findViewById(R.id.user_me_home_nickname_tx)).getText().toString()));
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The Me tab is checked without waiting. It shows 7, the coins the profile load stored,
        // which the refused refresh leaves unchanged.
        assertEquals("7", ((TextView) mine.findViewById(R.id.user_mine_fcoin_tx)).getText().toString());
    }

    @Test
    public void coinsAreShownUpToTheCap() {
        User me = logIn(7);
        me.setFcoin(2500000.0);
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get(); // the refresh is refused
        // 2,500,000 coins show as "1,000,000", the cap, while 500.5 is under it and shows with its
        // decimal kept.
        assertEquals("1,000,000", ((TextView) mine.findViewById(R.id.user_mine_fcoin_tx)).getText().toString());
        me.setFcoin(500.5);
        Activity again = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("500.5", ((TextView) again.findViewById(R.id.user_mine_fcoin_tx)).getText().toString());
    }
}
