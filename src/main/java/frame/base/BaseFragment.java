/*
 * Gives fragments shared handling for background work and network callbacks. onTask passes work to
 * FrameUtil.execute. onResponse splits each ApiResponse by an error code into handleErrorResponse
 * or the handleResponse hook. A network failure closes the loading dialog and shows a message.
 * Both toast methods reuse one Toast.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.net.FrameUtil;
import frame.util.DialogUtil;
import frame.net.Response;
import frame.net.model.ApiResponse;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements Response {
	/**
	 * Created on first use and then reused, so a new message replaces the text of the toast on
	 * screen instead of queuing another one.
	 */
	protected Toast toast = null;
	public Dialog loadingDialog;

	@Override
	public void onTask(BackgroundTask bgTask, String data) {
		FrameUtil.execute(BaseFragment.this, bgTask, data);
	}

	public void showCenterToast(String msg) {
		FrameUtil.cancel(BaseFragment.this, null, msg);
	}

	@Override
	public void onDestroy() {
		FrameUtil.cancelAll(BaseFragment.this);
		super.onDestroy();
	}

	@Override
	public void onRequestStart(int requestCode) {
	}

	@Override
	public void onCachedResponse(ApiResponse response, int requestCode) {
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject json = response.getJsonObject();
		// optInt gives 0 when the key is missing or not numeric, so such a response counts as
		// success; a code of 3 goes to handleErrorResponse.
		int error = json.optInt(StringDecoder.decode(""));
		if (error != 0) {
			handleErrorResponse(error, json, requestCode);
		} else {
			handleResponse(json, requestCode);
		}
	}

	public void handleErrorResponse(int error, JSONObject json, int requestCode) {
		// By default the message text from the response JSON is shown as a short toast; subclasses
		// can override this to handle specific codes.
		showDialog(json.optString(StringDecoder.decode("")));
	}

	public void handleResponse(JSONObject json, int requestCode) {
	}

	@Override
	public void onRequestEnd(int requestCode) {
	}

	public void showDialog(String str) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	public void showToastCentered(String str) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		// The gravity stays on the shared toast, so later showDialog calls also appear centered.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onNetworkError(int requestCode) {
		dismissLoadingDialog();
		showDialog(StringDecoder.decode(""));
	}

	/**
	 * Returns this fragment.
	 */
	public BaseFragment getSelf() {
		return this;
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	public void showLoadingDialog(final String msg2) {
		// Dismissing first keeps only one tracked loading dialog, since the field is overwritten
		// next.
		dismissLoadingDialog();
		loadingDialog = DialogUtil.createLoadingDialog(getActivity());
		if (msg2 != null) {
			// Only when msg2 is given does cancelling the dialog show it through showCenterToast.
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showCenterToast(msg2);
				}
			});
		}
		loadingDialog.show();
	}
}
