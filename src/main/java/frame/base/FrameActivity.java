/*
 * Routes background tasks to FrameUtil and leaves the request callbacks empty for subclasses to
 * fill. onDestroy cancels those tasks and closes the loading dialog. Helper methods build an
 * explicit Intent for a target class, optionally with extras and CLEAR_TOP or REORDER_TO_FRONT
 * flags, and start it. At most one loading or progress dialog is held in loadingDialog, and each
 * show method first dismisses the current one. The toast helpers reuse one Toast.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.net.FrameUtil;
import frame.util.DialogUtil;
import frame.net.Response;
import frame.net.model.ApiResponse;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity implements Response {
	/**
	 * Created on first use and reused afterwards, so a new message replaces the text of the
	 * current toast instead of stacking.
	 */
	protected Toast toast = null;

	@Override
	public void onTask(BackgroundTask bgTask, String data) {
		FrameUtil.execute(FrameActivity.this, bgTask, data);
	}

	public void showMessage(String message) {
		FrameUtil.cancel(FrameActivity.this, null, message);
	}

	/**
	 * One shared listener that finishes this activity on click, so the same instance can be set on
	 * several views.
	 */
	public View.OnClickListener finishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	public Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy: pending tasks for this activity are cancelled and a showing
		// loading dialog is closed.
		FrameUtil.cancelAll(FrameActivity.this);
		dismissLoadingDialog();
	}

	@Override
	public void onRequestStart(int requestCode) {
	}

	@Override
	public void onCachedResponse(ApiResponse response, int requestCode) {
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
	}

	@Override
	public void onRequestEnd(int requestCode) {
	}

	@Override
	public void onNetworkError(int requestCode) {
		dismissLoadingDialog();
		// Same flow as a failed request in the fragment base: close the loading dialog, then show
		// a short toast.
		showToast(StringDecoder.decode(""));
	}

	/**
	 * Returns this activity.
	 */
	public FrameActivity getSelf() {
		return this;
	}

	public void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(getSelf(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	public void showToastCentered(String str) {
		if (toast == null) {
			// When this call creates the toast it uses the application context, while showToast
			// uses the activity; whichever runs first fixes the context of the shared instance.
			toast = Toast
			        .makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		// Gravity persists on the reused toast, so later showToast calls also appear centered.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(getSelf(), cls);
		// This resolves to Activity.startActivity(Intent), not the Class overload above, so there
		// is no recursion.
		getSelf().startActivity(intent);
	}

	public void startActivityWithExtra(Class<?> cls, String key, Serializable value) {
		Intent intent = new Intent(getSelf(), cls);
		intent.putExtra(key, value);
		getSelf().startActivity(intent);
	}

	public void startActivityWithTwoExtras(Class<?> cls, String key1,
	        Serializable value1, String key2, Serializable value2) {
		Intent intent = new Intent(getSelf(), cls);
		intent.putExtra(key1, value1);
		intent.putExtra(key2, value2);
		getSelf().startActivity(intent);
	}

	public void startActivityWithFourExtras(Class<?> cls, String key1,
	        Serializable value1, String key2, Serializable value2, String key3,
	        Serializable value3, String key4, Serializable value4) {
		Intent intent = new Intent(getSelf(), cls);
		intent.putExtra(key1, value1);
		intent.putExtra(key2, value2);
		intent.putExtra(key3, value3);
		intent.putExtra(key4, value4);
		getSelf().startActivity(intent);
	}

	public void startActivityWithStringExtra(Class<?> cls, String key1,
	        Serializable value1, String key2, Serializable value2, String key3,
	        String value3) {
		Intent intent = new Intent(getSelf(), cls);
		intent.putExtra(key1, value1);
		intent.putExtra(key2, value2);
		// The third value is a String, so the String overload of putExtra stores it.
		intent.putExtra(key3, value3);
		getSelf().startActivity(intent);
	}

	public void startActivityWithClassExtra(Class<?> cls, String key,
	        Class<?> extraClass) {
		Intent intent = new Intent(getSelf(), cls);
		intent.putExtra(key, extraClass);
		getSelf().startActivity(intent);
	}

	public void startActivityClearTop(Class<?> cls) {
		Intent intent = new Intent(getSelf(), cls);
		// With CLEAR_TOP, if the target already runs in the task, the activities above it are
		// finished and it comes to the top. A boolean extra set to true is added as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(StringDecoder.decode(""), true);
		getSelf().startActivity(intent);
	}

	public void startActivityClearTopWithExtra(Class<?> cls, String key,
	        Serializable value) {
		Intent intent = new Intent(getSelf(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(key, value);
		getSelf().startActivity(intent);
	}

	public void startActivityReorderToFront(Class<?> cls) {
		Intent intent = new Intent(getSelf(), cls);
		// REORDER_TO_FRONT brings an existing instance of the target to the front without
		// finishing others; if none exists a new one starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getSelf().startActivity(intent);
	}

	public void startActivityReorderToFrontWithExtra(Class<?> cls, String key,
	        Serializable value) {
		Intent intent = new Intent(getSelf(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, value);
		getSelf().startActivity(intent);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	public void showProgress(String title, String msg) {
		// Passes no cancel message, so cancelling this dialog shows nothing.
		showProgressDialog(title, msg, null);
	}

	public void showProgressMessage(String msg) {
		showProgressDialog(null, msg, null);
	}

	public void showProgressDialog(String title, String msg, final String msg2) {
		dismissLoadingDialog();
		// The dialog is indeterminate and cancelable. A back press cancels it and fires the
		// listener below when msg2 is set. For example, showProgressDialog(null, "Loading",
		// "Stopped") shows "Stopped" after the user cancels.
		loadingDialog = ProgressDialog.show(getSelf(), title, msg, true, true);
		if (msg2 != null) {
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showMessage(msg2);
				}
			});
		}
		loadingDialog.show();
	}

	public void showVersionDialog() {
		// Closes any loading dialog, then shows an alert whose message wraps the Android release
		// string and whose single button only closes it.
		dismissLoadingDialog();
		new AlertDialog.Builder(this)
		        .setTitle(null)
		        .setMessage(
		                StringDecoder.decode("") + Build.VERSION.RELEASE
		                        + StringDecoder.decode(""))
		        .setPositiveButton(StringDecoder.decode(""), null).show();
	}

	public void showLoadingDialog(final String msg2) {
		dismissLoadingDialog();
		loadingDialog = DialogUtil.createLoadingDialog(getSelf());
		if (msg2 != null) {
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showMessage(msg2);
				}
			});
		}
		loadingDialog.show();
	}

	public String getTrimmedText(TextView view) {
		// instanceof fails only for null, so a null view returns null instead of throwing.
		if (view instanceof TextView) {
			return view.getText().toString().trim();
		}
		return null;
	}
}
