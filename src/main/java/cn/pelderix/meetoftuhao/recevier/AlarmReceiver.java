/*
 * Runs a daily reminder from its broadcast. When the action matches, it reschedules itself one day
 * ahead while a stored counter is below 7, and otherwise cancels the alarm. It posts a
 * notification whenever the app's task is not the topmost one. getForegroundState ranks the
 * package from the running-task list: 1 if it owns the first task, 2 if it owns any later task,
 * and 0 if it owns none. Notifying also increments a stored count, so the count grows with
 * notifications shown and not with broadcasts received.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.support.v4.content.ContextCompat;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.AlarmHelper;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import frame.util.Prefs;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action, so intents without an action fall through and
        // nothing happens.
        if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
            // Reschedule alarm on next day
            if (Prefs.getInt(StringDecoder.decode(""), 0) < 7) {
                // Keep rescheduling until the reminder has been shown 7 times
                AlarmHelper.scheduleAlarm(context, System.currentTimeMillis());
            } else {
                // Once the stored counter reaches 7 no further alarm is armed, so this broadcast
                // is the last one delivered.
                AlarmHelper.cancelAlarm(context);
            }

             /* Show the reminder unless the app is in the foreground
             Possible states:
                 1 - RUNNING_IN_FOREGROUND,
                 2 - RUNNING_IN_BACKGROUND,
                 0 - NOT_RUNNING
             */
            int wasInForegroud = getForegroundState(context, context.getPackageName());
            // States 0 and 2 both notify, so the reminder is suppressed only when the app owns the
            // top task.
            if (wasInForegroud != 1) {
                // Read-modify-write with a default of 0, so the first notification stores 1.
                Prefs.putInt(StringDecoder.decode(""), Prefs.getInt(StringDecoder.decode(""), 0) + 1);
                String appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
                String message = StringDecoder.decode("");
                String title = appName;
                NotificationHelper.show(context, title, message, NotificationHelper.notificationIdSecond, 2);
            }
        }
    }

    public static int getForegroundState(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) ContextCompat.getSystemService(context, ActivityManager.class);
        // At most 20 tasks are inspected, and a package whose task falls beyond them is reported
        // as 0.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(20);

        // Index 0 is the most recently active task, so a match here means the app is in the
        // foreground.
        if (!runningTaskInfos.isEmpty() && runningTaskInfos.get(0).topActivity.getPackageName().equals(packageName))
            return 1;

        // The loop also visits index 0 again, but that case already returned above, so any match
        // here comes from a later task.
        for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
            if (info.topActivity.getPackageName().equals(packageName))
                return 2;
        }

        return 0;
    }
}
