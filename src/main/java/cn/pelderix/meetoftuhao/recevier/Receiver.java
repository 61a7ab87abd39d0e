/*
 * Dispatches on the broadcast action. The welcome action starts NewsService three times, with the
 * profile, sync and alarm actions in that order. The daily action schedules an alarm from the
 * current time. The alarm action starts NewsService with its alarm action again. Any other action,
 * or a null one, is ignored, since TextUtils.equals handles null without throwing.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.AlarmHelper;

/**
 * The app's own broadcasts: a user is logged in (fetch the profile config, sync the device and start the
 * counters poll), the daily one (schedule the daily reminder) and NewsService's 5-minute poll.
 */
public class Receiver extends BroadcastReceiver {
	public static final String ACTION_WELCOME = StringDecoder.decode("");
	public static final String ACTION_DAILY = StringDecoder.decode("");
	public static final String ACTION_ALARM = StringDecoder.decode("");

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, ACTION_WELCOME)) {
			startNewsService(context, NewsService.profileAction);
			startNewsService(context, NewsService.syncAction);
			startNewsService(context, NewsService.alarmAction);
		} else if (TextUtils.equals(action, ACTION_DAILY)) {
			AlarmHelper.scheduleAlarm(context, System.currentTimeMillis());
		} else if (TextUtils.equals(action, ACTION_ALARM)) {
			startNewsService(context, NewsService.alarmAction);
		}
	}

	/**
	 * Each call sends its own intent that names NewsService explicitly, with its action set to the
	 * task to run.
	 */
	private static void startNewsService(Context context, String action) {
		Intent service = new Intent(context, NewsService.class);
		service.setAction(action);
		context.startService(service);
	}
}
