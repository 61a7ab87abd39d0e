/*
 * Base for fragments that load data when shown and receive network results through the Response
 * callbacks. setUserVisibleHint records visibility and calls loadData when shown or
 * onInvisibleExtra when hidden. onResponse reads a return code from the JSON and routes it:
 * nonzero goes to handleErrorResponse, zero to handleResponse, which subclasses override. One
 * dialog field holds the loading dialog, and onDestroy passes the fragment to
 * FrameUtil.cancelRequests before the base teardown.
 */
package cn.pelderix.meetoftuhao.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.BackgroundTask;
import frame.net.FrameUtil;
import frame.net.Response;
import frame.net.model.ApiResponse;
import frame.util.DialogUtil;
import frame.util.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements Response {
	public Dialog dialog;

	protected boolean visible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		// Reads the hint back after super stores it; each true hint calls loadData, so showing the
		// page again reloads it.
		if (getUserVisibleHint()) {
			visible = true;
			onVisible();
		} else {
			visible = false;
			onInvisible();
		}
	}

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	protected void onVisible() {
		loadData();
	}

	protected void onInvisible() {
		onInvisibleExtra();
	}

	protected void onInvisibleExtra() {
	}

	/**
	 * Unlike startActivityForExtra, this sets FLAG_ACTIVITY_REORDER_TO_FRONT, so a running
	 * instance of the target is brought forward instead of a new one being stacked.
	 */
	public void startActivityWithExtra(Class clazz, String key,
			Serializable value) {
		final Intent i = new Intent(getActivity(), clazz);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra(key, value);
		// Starts through this fragment rather than getActivity(), which needs the fragment to be
		// attached.
		getSelf2().startActivity(i);
	}
	
	public void startActivityWithExtras(Class clazz, String key,
			Serializable value, String key2, Serializable value2) {
		final Intent i = new Intent(getActivity(), clazz);
		i.putExtra(key, value);
		i.putExtra(key2, value2);
		getSelf2().startActivity(i);
	}

	public void startActivityForExtra(Class clazz, String key,
			Serializable value) {
		final Intent i = new Intent(getActivity(), clazz);
		i.putExtra(key, value);
		getSelf2().startActivity(i);
	}

	@Override
	public void onTask(BackgroundTask bgTask, String exception) {
		FrameUtil.handleTaskException(this, bgTask, exception);
	}

	public void showError(String exception) {
		FrameUtil.handleException(this, null, exception);
	}

	@Override
	public void onDestroy() {
		FrameUtil.cancelRequests(this);
		super.onDestroy();
	}

	@Override
	public void onNetworkError(int requestCode) {
		dismissDialog();
		showToast(StringDecoder.decode(""));
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		final JSONObject json = response.getJson();
		// optInt gives 0 when the key is missing or not numeric, so a response without the code
		// field is treated as success.
		final int retCode = json.optInt(StringDecoder.decode(""));

		if (retCode != 0) {
			handleErrorResponse(retCode, json, requestCode);
		} else {
			handleResponse(json, requestCode);
		}

	}

	/**
	 * By default it only toasts a message field; optString yields an empty string when that field
	 * is absent.
	 */
	public void handleErrorResponse(int retCode, JSONObject json,
			int requestCode) {
		showToast(json.optString(StringDecoder.decode("")));
	}

	public void handleResponse(JSONObject json, int requestCode) {
	}

	@Override
	public void onCachedResponse(ApiResponse response, int requestCode) {

	}

	@Override
	public void onRequestStart(int requestCode) {

	}

	@Override
	public void onRequestEnd(int requestCode) {
	}

	public void showToast(String msg) {
		Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	public void showCenterToast(String msg){
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public BaseFragment getSelf2() {
		return this;
	}

	public void startActivityTo(Class clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		getActivity().startActivity(intent);
	}

	public void startActivityNoHistory(Class clazz) {
		final Intent i = new Intent(getActivity(), clazz);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getActivity().startActivity(i);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing instance of the target and
	 * returns to it.
	 */
	public void startActivityClearTop(Class clazz) {
		final Intent i = new Intent(getActivity(), clazz);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(i);
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showDialog(final String exception) {
		// Dismisses any dialog still showing first; the field keeps only one reference, so a
		// replaced dialog could no longer be dismissed.
		dismissDialog();
		dialog = DialogUtil.createDialog(getActivity());
		// With a non-null exception, cancelling the dialog (back key or outside touch) reports it
		// through showError; with null, cancelling just closes it.
		if (exception != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					showError(exception);
				}
			});
		}
		dialog.show();
	}
}
