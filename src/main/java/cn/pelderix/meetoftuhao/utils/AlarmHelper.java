/*
 * Schedules and cancels a one-shot wakeup alarm that fires AlarmReceiver one day after a given
 * time. Both methods build the same explicit intent with request code 0. AlarmManager.cancel
 * matches alarms by an equal intent, so the PendingIntent built in cancelAlarm removes the one
 * scheduleAlarm set, even though FLAG_CANCEL_CURRENT creates a new one.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.support.v4.content.ContextCompat;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;

public class AlarmHelper {

    public static final String ACTION = StringDecoder.decode("");

    /**
     *
     * @param context application context
     * @param systemTime current system time in milliseconds
     */
    public static void scheduleAlarm(Context context, long systemTime) {
        AlarmManager alarmManager = (AlarmManager) ContextCompat.getSystemService(context, AlarmManager.class);
        Intent notificationIntent = new Intent(ACTION);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even while it is in the
        // stopped state.
        notificationIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        notificationIntent.setClass(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // From API 19 plain set() may deliver late, so a zero-length window asks for the exact
        // time. For example, systemTime T fires at T + 86400000 ms.
        if (Build.VERSION.SDK_INT >= 19)
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, systemTime + AlarmManager.INTERVAL_DAY, 0, pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, systemTime + AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Builds the intent exactly as scheduleAlarm does, since any difference would stop the cancel
     * from matching.
     */
    public static void cancelAlarm(Context context) {
        Intent notificationIntent = new Intent(ACTION);
        notificationIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        notificationIntent.setClass(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) ContextCompat.getSystemService(context, AlarmManager.class);
        alarmManager.cancel(pendingIntent);
    }
}
