/*
 * Robolectric tests cover the daily reminder. settle() schedules the next reminder through
 * AlarmHelper, and fire() delivers the next scheduled alarm through the shadow AlarmManager, then
 * idles the main looper so the receiver runs. The reminder count under SHOWN decides the outcome.
 * In the background it is raised by one and a new alarm is set. In the foreground, faked by making
 * LoadingActivity the top of a running task, it stays the same but an alarm is still set. At 7 no
 * further alarm follows.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.res.Resources;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.AlarmHelper;

import frame.util.Prefs;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily re-engagement reminder: AlarmReceiver, AlarmHelper and NotificationHelper. */
public class AlarmReceiverTest extends AppTestBase {
    private static final String SHOWN = StringDecoder.decode(""); // the count of reminders shown
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void settle() {
        app = RuntimeEnvironment.getApplication();
        // Lets the app's start-up work finish before any alarms are set or inspected.
        ShadowLooper.idleMainLooper();
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // the reminder set for the next day, as the Receiver's daily branch sets it
        AlarmHelper.scheduleAlarm(app, System.currentTimeMillis());
    }

    private void inForeground() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, LoadingActivity.class);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    private void fire() {
        // Delivers the alarm's PendingIntent as if its time had come.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reminderInTheBackgroundIsCountedAndRescheduled() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm lies at least a day less one minute ahead, and the minute allows for the time
        // taken since scheduling.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > AlarmManager.INTERVAL_DAY - 60000);
        Prefs.putInt(SHOWN, 3);

        // the notification's ticker text is looked up by a hidden resource name: it can't be built
        assertThrows(Resources.NotFoundException.class, this::fire);
        // The count rises from 3 to 4 even though firing throws, so it is written before the
        // notification is built.
        assertEquals(4, Prefs.getInt(SHOWN, 0));
        // After firing, exactly one alarm is scheduled, for the next reminder.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void reminderRules() {
        // in the foreground: not shown, not counted, but rescheduled
        inForeground();
        Prefs.putInt(SHOWN, 6);
        fire();
        // The foreground firing left the count at 6.
        assertEquals(6, Prefs.getInt(SHOWN, 0));
        assertEquals(1, alarms.getScheduledAlarms().size());

        // after 7 shows: no more reminders
        Prefs.putInt(SHOWN, 7);
        fire();
        // At a count of 7, nothing is scheduled after the firing.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
