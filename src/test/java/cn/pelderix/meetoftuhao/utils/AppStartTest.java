package cn.pelderix.meetoftuhao.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.service.NewsService;

import frame.analytics.service.MyBackService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start (MyApplication) and its server failover (ServerBootstrap). */
public class AppStartTest extends AppTestBase {

    /** A new start of the app's process: the preferences read again from their file, no user in memory. */
    private static void restart(Application app) throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        MyApplication.currentUser = null;
        shadowOf(app).clearStartedServices();
        app.onCreate();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> startedServices(Application app) {
        List<String> names = new ArrayList<String>();
        for (Intent i : shadowOf(app).getAllStartedServices())
            names.add(i.getComponent().getClassName());
        return names;
    }

    /** The failover thread the start began runs to its end (a thread just started has no stack yet). */
    private static void awaitFailover() throws Exception {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            boolean failover = t.getValue().length == 0 && t.getKey().getName().matches("Thread-\\d+");
            for (StackTraceElement e : t.getValue())
                failover |= e.getClassName().startsWith(ServerBootstrap.class.getName());
            if (failover && t.getKey() != Thread.currentThread())
                t.getKey().join(10000);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSavedSessionIsRestoredAtStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = logIn(7);

        restart(app);

        assertEquals(7L, MyApplication.currentUser.getUserId().longValue());
        assertNotSame(user, MyApplication.currentUser);
        // the logged-in user's service jobs and the analytics heartbeat are started
        List<String> started = startedServices(app);
        assertTrue(started.contains(NewsService.class.getName()));
        assertTrue(started.contains(MyBackService.class.getName()));
        awaitFailover();

        // after a logout the next start has no user
        MyApplication.logout2();
        restart(app);
        assertNull(MyApplication.currentUser);
        awaitFailover();
    }

    @Test
    public void theAppStartsWithoutThePhoneStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

        ReflectionHelpers.callInstanceMethod(app, "initDeviceInfo");

        assertEquals(MyApplication.getDeviceUniqueId(), MyApplication.deviceInfo.deviceId);
    }

    @Test
    public void anUnreachableServerIsReplacedByTheSecondOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(7);
        AppConstants.baseVariant = "http://server.invalid";
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearStartedServices();

        ServerBootstrap.start2();
        waitFor(() -> startedServices(app).contains(NewsService.class.getName()));

        // the second server's address is hidden (empty): that is what the app now uses and keeps
        assertEquals(AppConstants.ConfigHolder.valueB, AppConstants.baseVariant);
        assertEquals(AppConstants.ConfigHolder.valueB, ServerBootstrap.loadCachedUrl());
        // and the user's service jobs started again against it (the wait above)
        awaitFailover();
    }
}
