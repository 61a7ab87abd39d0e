/*
 * Checks the launcher activity. It checks that a heartbeat request is sent only when the location
 * manager holds a fix and the last send is more than ten minutes old. It also covers the register
 * button, and the three cases where the activity finishes during create before any splash: no
 * storage, a pending restart flag, and a relaunch that only brings the task to the front. The
 * heartbeat test controls the timing by writing the last-send time into Prefs and then sending the
 * broadcast the activity listens for.
 */
package cn.pelderix.meetoftuhao.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen: the location fix and the heartbeat, the register button, the gates before the splash. */
public class LoadingTest extends AppTestBase {

    /**
     * Gives the shadow LocationManager a fresh GPS fix. The time is set to now, so the fix is
     * current when the activity reads it.
     */
    private static void setLastKnownLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void noLocationSendsNoHeartbeat() throws Exception {
        logIn(7);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // There is no request to wait for, so the test sleeps 300 ms and idles the looper to let
        // any background send finish before asserting the list is empty.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(requests.isEmpty());
    }

    @Test
    public void locationFixIsStoredAndSendsHeartbeatRenewedOnlyAfterTenMinutes() throws Exception {
        logIn(7);
        setLastKnownLocation(31.2, 121.5);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        awaitRequests(1);
        // The fix's longitude is kept on the application as a string, so 121.5 reads back as
        // "121.5".
        assertEquals("121.5", MyApplication.getLongitude());
        // Sets the last send to one minute ago (now minus 60000 ms); the broadcast then finds it
        // too recent and sends nothing, so the count stays at 1.
        Prefs.putLong(StringDecoder.decode(""), System.currentTimeMillis() - 60 * 1000);
        loading.sendBroadcast(new Intent(StringDecoder.decode("")));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, requests.size());
        // Eleven minutes ago (now minus 660000 ms) is past the ten-minute gap, so the same
        // broadcast produces a second request.
        Prefs.putLong(StringDecoder.decode(""), System.currentTimeMillis() - 11 * 60 * 1000);
        loading.sendBroadcast(new Intent(StringDecoder.decode("")));
        awaitRequests(2);
    }

    @Test
    public void registerButtonOpensRegistration() {
        // No login is needed: the register button works for a visitor.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        loading.findViewById(R.id.loading_bottom_regist_img).performClick();
        assertEquals(RegistActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gatesEndTheStartBeforeTheSplash() {
        // no storage: a message, and the app ends
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Only create runs: a finishing activity never gets to start or resume, and the bottom
        // bar's view is never inflated, which the null lookup confirms.
        Activity noCard = Robolectric.buildActivity(LoadingActivity.class).create().get();
        assertTrue(noCard.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertEquals(null, noCard.findViewById(R.id.loading_bottom_ll));

        // a restart asked for (as restartToLoading leaves it): the app ends, and the flag is cleared
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is mounted again for this case, so the restart flag is the only reason left for
        // the activity to finish.
        Prefs.putBoolean(StringDecoder.decode(""), true);
        Activity restart = Robolectric.buildActivity(LoadingActivity.class).create().get();
        assertTrue(restart.isFinishing());
        assertFalse(Prefs.getBoolean(StringDecoder.decode("")));

        // a relaunch that only brings the running app to the front
        Intent front = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // With storage mounted and the restart flag already cleared,
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is the only thing that makes this launch finish.
        assertTrue(Robolectric.buildActivity(LoadingActivity.class, front).create().get().isFinishing());
    }
}
