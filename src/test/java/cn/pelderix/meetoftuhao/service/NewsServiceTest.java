/*
 * Robolectric tests cover the app's broadcast receiver and NewsService's poll of account counters.
 * settle() clears the services and broadcasts left from start-up. newsServiceStarts() then returns
 * only the NewsService starts made since its previous call. Each finished poll replaces
 * MyApplication.settingsHolder with a new AppSettings object, so tests wait on the reference
 * changing and use assertSame to show that nothing changed. Every poll also sets an alarm for the
 * next one that goes through Receiver, and a destroyed service drops any reply still pending.
 */
package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppSettings;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's broadcasts (Receiver) and NewsService's account-counter poll. */
public class NewsServiceTest extends AppTestBase {
    private Application app;

    @Before
    public void settle() {
        app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper(); // the start's own broadcasts are handled
        // Clearing leaves only what each test itself triggers.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearBroadcastIntents();
    }

    /** The NewsService starts the app asked for since the last call. */
    private List<Intent> newsServiceStarts() {
        ShadowLooper.idleMainLooper();
        List<Intent> starts = new ArrayList<Intent>();
        // Only NewsService starts are kept; other services the receiver starts are ignored.
        for (Intent i : shadowOf(app).getAllStartedServices())
            if (i.getComponent().getClassName().equals(NewsService.class.getName()))
                starts.add(i);
        // Clearing after reading makes each call report only the starts since the previous one.
        shadowOf(app).clearStartedServices();
        return starts;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    @Test
    public void welcomeBroadcastStartsTheServiceJobs() {
        logIn(7);
        MyApplication.getInstance2().sendWelcomeBroadcast();
        // profile, device sync and counter poll
        assertEquals(3, newsServiceStarts().size());

        // the daily broadcast's action is hidden like the welcome one: it takes the welcome branch
        MyApplication.getInstance2().sendDailyBroadcast();
        // The daily broadcast leads to the same three starts.
        assertEquals(3, newsServiceStarts().size());
    }

    @Test
    public void counterPollUpdatesTheSettingsAndBroadcasts() throws Exception {
        logIn(7);
        // Starting at 5 shows that the polled reply drives the unread count to 0.
        MyApplication.settingsHolder.setUnreadCount(5);
        MyApplication.getInstance2().sendWelcomeBroadcast();
        // The first of the three starts is taken as the counter-poll intent.
        Intent start = newsServiceStarts().get(0);
        answer("{\"\":0}");

        // The reference is kept so the swap to a new settings object can be detected.
        AppSettings before = MyApplication.settingsHolder;

        // The service is created and given one start (flags 0, startId 1), as Android would start
        // it.
        Robolectric.buildService(NewsService.class, start).create().startCommand(0, 1);
        waitFor(() -> MyApplication.settingsHolder != before);

        AppSettings polled = MyApplication.settingsHolder;
        assertEquals(0, polled.getUnreadCount());
        assertTrue(polled.isHasNewNotice());
        assertTrue(shadowOf(app).getBroadcastIntents().size() > 0);
        // the next poll in 5 minutes, through the Receiver
        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        // More than 290000 ms ahead allows for the time the poll took.
        assertTrue(next.triggerAtTime - System.currentTimeMillis() > 290000);
        // The alarm's PendingIntent targets Receiver, not the service directly.
        assertEquals(Receiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        alarms().fireAlarm(next);
        // Firing it reaches Receiver, which starts the same three jobs again.
        assertEquals(3, newsServiceStarts().size());
    }

    @Test
    public void counterPollRules() throws Exception {
        // nobody logged in: no poll, only the next alarm
        ServiceController<NewsService> service = Robolectric.buildService(NewsService.class,
                new Intent(app, NewsService.class).setAction(NewsService.alarmAction)).create().startCommand(0, 1);
        AppSettings before = MyApplication.settingsHolder;
        // Even without a user, the next alarm is scheduled.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The pause gives any background request time to appear before the check that none was
        // sent.
        Thread.sleep(200);
        assertTrue(requests.isEmpty());

        // a refusal leaves the settings as they are
        logIn(7);
        service.startCommand(0, 2);
        // The check runs only once the request has gone out, so it covers the answered case.
        awaitRequests(1);
        assertSame(before, MyApplication.settingsHolder);

        // a notice is told once: the second answer with the same notice id tells none
        answer("{\"\":0}");
        service.startCommand(0, 3);
        waitFor(() -> MyApplication.settingsHolder != before);
        assertTrue(MyApplication.settingsHolder.isHasNewNotice());
        // The stored notice id now reads 0 rather than the default −1, so the notice was recorded.
        assertEquals(0, Prefs.getLong(StringDecoder.decode(""), -1));
        AppSettings first = MyApplication.settingsHolder;
        // The same reply again brings an already-stored notice id, so no new notice is flagged.
        service.startCommand(0, 4);
        waitFor(() -> MyApplication.settingsHolder != first);
        assertFalse(MyApplication.settingsHolder.isHasNewNotice());

        // the service ends before the answer: the answer is dropped (its requests are cancelled)
        AppSettings last = MyApplication.settingsHolder;
        service.startCommand(0, 5);
        // Four requests means the refused poll, the two answered ones and this one; waiting for it
        // puts the destroy after the send and before any answer.
        while (requests.size() < 4)
            Thread.sleep(5);
        service.destroy();
        // Gives a late reply time to arrive and the main looper a chance to apply it.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertSame(last, MyApplication.settingsHolder);
        // The earlier polls did replace the settings, so the assertSame above is not passing by
        // default.
        assertNotSame(before, last);
    }
}
