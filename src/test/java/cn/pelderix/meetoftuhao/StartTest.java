package cn.pelderix.meetoftuhao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The start: the Application, the launcher screen, the main screen and its tab bar. */
public class StartTest extends AppTestBase {

    @Test
    public void appStartsAndOffersTheLoginChoice() {
        assertSame(MyApplication.getInstance2(), RuntimeEnvironment.getApplication());
        assertNotNull(MyApplication.deviceInfo);

        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_bottom_ll).getVisibility());
        loading.findViewById(R.id.loading_bottom_login_img).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenWithoutUserLeadsToLogin() {
        Activity nearby = Robolectric.buildActivity(NearbyActivity.class).create().get();
        Intent next = shadowOf(nearby).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachTabOpensItsScreen() {
        logIn(7);
        Prefs.putString(StringDecoder.decode(""), "1"); // the place the launcher screen stores after a location fix
        // as the launcher screen opens it after a location fix
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra(StringDecoder.decode(""), true);
        Activity nearby = Robolectric.buildActivity(NearbyActivity.class, start).setup().get();
        shadowOf(nearby).clearNextStartedActivities();
        int[] tabs = {R.id.main_bottom_btn1, R.id.main_bottom_btn2, R.id.main_bottom_btn3, R.id.main_bottom_btn4};
        Class<?>[] screens = {DateListActivity.class, NewsActivity.class, HomeActivity.class, MineActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            nearby.findViewById(tabs[i]).performClick();
            Intent next = shadowOf(nearby).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
