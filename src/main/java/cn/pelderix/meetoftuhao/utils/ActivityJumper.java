/*
 * Static helpers for starting activities, and most of them check MyApplication.currentUser first.
 * A signed-in user goes straight to the target. Otherwise the user is sent to LoginEnterActivity,
 * with the target class packed in as an extra so the login screen can go on to it. The gated
 * variants differ only in the extra flags they add to the login intent and in whether they show a
 * toast first.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class ActivityJumper {

	public static void startActivity(Context context, Class<?extends Activity> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	public static void startActivityIfLoggedIn(Context context, Class<?extends Activity> target) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, target);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginEnterActivity.class);
			// The Class object itself is the extra; Class is Serializable, so this resolves to the
			// Serializable overload of putExtra.
			intent.putExtra( StringDecoder.decode(""), target);
			context.startActivity(intent);
		}
	}

	public static void startActivityIfLoggedInWithFlag(Context context, Class<?extends Activity> target, String flag,boolean show) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, target);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginEnterActivity.class);
			// The caller's key and boolean go only on the login intent; the direct path to the
			// target carries no extras.
			intent.putExtra(flag, show);
			intent.putExtra( StringDecoder.decode(""), target);
			context.startActivity(intent);
		}
	}

	public static void startActivityLoginWithReturn(Context context, Class<?extends Activity> target) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, target);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.putExtra( StringDecoder.decode(""), true);
			intent.putExtra( StringDecoder.decode(""), target);
			context.startActivity(intent);
		}
	}

	/**
	 * Unlike the other gated helpers, this one shows no toast. It adds FLAG_ACTIVITY_NEW_TASK,
	 * which lets the login screen start from a non-Activity context such as the application
	 * context.
	 */
	public static void startActivityLoginClearTask(Context context, Class<?extends Activity> target) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, target);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra( StringDecoder.decode(""), true);
			intent.putExtra( StringDecoder.decode(""), true);
			intent.putExtra( StringDecoder.decode(""), target);
			context.startActivity(intent);
		}
	}

	public static void startActivityWithExtra(Context context, Class<?extends Activity> target, String key, Serializable result) {
		Intent intent = new Intent(context, target);
		// setFlags replaces any existing flags. REORDER_TO_FRONT brings an existing instance of
		// the target in this task to the top, where it gets the extra through onNewIntent instead
		// of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, result);
		context.startActivity(intent);
	}
}
