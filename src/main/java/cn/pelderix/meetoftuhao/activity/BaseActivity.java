/*
 * Each screen adds itself to MyApplication on create, removes itself on destroy and becomes
 * currentActivity on resume. onResponse reads an error code from the reply's JSON and routes it
 * through onJsonResult, and onRequestEnd then closes the loading dialog. Only the back key goes to
 * handleKeyDown, which a subclass may point at handleBackPress.
 */
package cn.pelderix.meetoftuhao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.net.model.ApiResponse;

import java.io.Serializable;

import org.json.JSONObject;

/** The base of the app's screens: the top screen, the response dispatch, back-key handling and start helpers. */
public class BaseActivity extends FrameActivity {
	/** The screen last brought to the front, while it lives. */
	public static Activity currentActivity;
	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.removeActivity(this);
		// The field is cleared only if no other screen has resumed since; otherwise the newer
		// screen's reference would be lost.
		if (currentActivity == this) {
			currentActivity = null;
		}
	}

	public BaseActivity getContext() {
		return this;
	}

	public BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject json = response.getJsonObject();
		// optInt gives 0 when the code is missing or not numeric, so such a reply is treated as a
		// success.
		onJsonResult(json, json.optInt(StringDecoder.decode("")), requestCode);
	}

	/** The answer as JSON with its error code: a code other than 0 goes to handleErrorResponse, else to handleResponse. */
	public void onJsonResult(JSONObject json, int error, int requestCode) {
		if (error != 0) {
			handleErrorResponse(error, json, requestCode);
		} else {
			handleResponse(json, requestCode);
		}
	}

	public void handleErrorResponse(int error, JSONObject json, int requestCode) {
		dismissLoadingDialog();
		showToast2(json.optString(StringDecoder.decode("")));
	}

	public void handleResponse(JSONObject json, int requestCode) {
	}

	@Override
	public void onRequestEnd(int requestCode) {
		handleRequestCode(requestCode);
	}

	/** Called when a request has ended: closes the loading dialog. */
	public void handleRequestCode(int requestCode) {
		dismissLoadingDialog();
	}

	public void dismissLoading() {
		dismissLoadingDialog();
	}

	/** A fresh short toast. */
	public void showToast2(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The back key; screens override it. */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// super here skips this class's onKeyDown, so the default cannot loop back into
		// handleKeyDown.
		return super.onKeyDown(keyCode, event);
	}

	public void startActivity2(Class<?> cls) {
		startActivity(cls);
	}

	public void openActivity(Class<?> cls) {
		startActivityReorderToFront(cls);
	}

	public void startActivityNoHistoryWithExtra(Class<?> cls, String key, Serializable value) {
		Intent intent = new Intent(this, cls);
		// setFlags replaces the flags rather than adding to them, so NO_HISTORY is the only flag,
		// and the started screen leaves the back stack once the user moves away from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra(key, value);
		startActivity(intent);
	}

	/** Back on a top screen: the first press warns, a second within 2 s leaves the app. */
	public void handleBackPress() {
		long now = System.currentTimeMillis();
		// lastBackTime starts at 0, so the first press always warns. Presses at t and t+1500 ms
		// exit the app. Presses at t and t+2500 ms make the second one warn again and restart the
		// window. Presses exactly 2000 ms apart exit.
		if (now - lastBackTime > 2 * 1000) {
			lastBackTime = now;
			showToast2(StringDecoder.decode(""));
		} else {
			MyApplication.exitApp(this);
		}
	}
}
