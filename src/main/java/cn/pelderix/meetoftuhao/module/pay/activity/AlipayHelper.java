/*
 * Runs an Alipay payment off the main thread and reports the outcome. pay2 starts a thread that
 * calls the blocking PayTask.pay and posts the raw result to resultHandler as message 1. The
 * handler parses that result with PayResult, picks a toast by status code and sends a broadcast
 * restricted to this app's package.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 */
public class AlipayHelper {

	Activity activity;
	
	public AlipayHelper(Activity activity) {
		this.activity = activity;
	}

	public void pay2(final String orderInfo) {
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
			    String result = alipay.pay(orderInfo, true);
			    Message msg = new Message();
			    msg.what = 1;
			    msg.obj = result;
			    resultHandler.sendMessage(msg);
			}
		};
		// PayTask.pay blocks while the payment flow runs, so each payment gets its own thread.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Bound to the looper of the thread that builds the helper; since it shows toasts, build the
	 * helper on the main thread.
	 */
	private Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				String memo = payResult.getMemo();
				String resultStatus = payResult.getResultStatus();
				String result = payResult.getResult();
				// Only the first status gets the short broadcast. Any other status, even one
				// matching none of the four checks below (then no toast shows), takes the else
				// branch.
				if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
					Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
					activity.sendBroadcast(new Intent(StringDecoder.decode(""))
							.setPackage(activity.getPackageName())
							.putExtra(StringDecoder.decode(""), 1));
				} else {
					if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
						Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
						Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();


					} else if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
						Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
						Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

					}
					// Carries the raw status and result so receivers can tell these outcomes
					// apart.
					activity.sendBroadcast(new Intent(StringDecoder.decode(""))
							.setPackage(activity.getPackageName())
							.putExtra(StringDecoder.decode(""), 1)
							.putExtra(StringDecoder.decode(""), resultStatus).putExtra(StringDecoder.decode(""), result));
				}
				break;
			case 2:
				Toast.makeText(activity, StringDecoder.decode("") + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};
}
