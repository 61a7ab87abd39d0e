/*
 * Opens the single-call screen as the caller for a given user from any point in the app. It picks
 * the foreground activity as the starting context when there is one and falls back to the
 * application context.
 */
package cn.pelderix.meetoftuhao.call;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Starts outgoing voice calls from anywhere in the app. */
public class CallManager {
	private static CallManager instance;

	/**
	 * Created lazily on first use; synchronized so concurrent first calls still share one
	 * instance.
	 */
	public static synchronized CallManager getInstance() {
		if (instance == null) {
			instance = new CallManager();
		}
		return instance;
	}

	/** Opens the call screen as caller of the user (call type 1002, as OthersHomeActivity does). */
	public void startCall(User user) {
		// The passed User is changed in place before it is put in the intent, so the caller's
		// object also carries call type 1 afterwards.
		user.setCallType(1);
		Context context = BaseActivity.currentActivity != null ? BaseActivity.currentActivity : MyApplication.getInstance2();
		Intent intent = new Intent(context, ChatSingleCallActivity.class);
		// Needed because the context may be the application rather than an activity, and starting
		// an activity from a non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(StringDecoder.decode(""), user);
		intent.putExtra(StringDecoder.decode(""), true);
		intent.putExtra(ChatSingleCallActivity.EXTRA_CALL_TYPE, 1002);
		context.startActivity(intent);
	}
}
