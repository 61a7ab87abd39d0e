/*
 * Shows a cached coupon in a shifted window and lets the user claim it. onCreate binds views and
 * clicks, then loads the coupon JSON from Prefs, closing the screen if it cannot be parsed.
 * Claiming sends request 100, and a zero result code clears the cache and opens VipActivity.
 * Close, back and a successful claim all clear the cache.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.DebouncedClickListener;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import org.json.JSONObject;

/**
 * 优惠卷
 * 
 */
public class GainCouponActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = GainCouponActivity.class.getSimpleName();
	private TextView moneyText;
	private View gainView;
	private TextView messageText;
	private ImageView closeImage;
	private JSONObject couponJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_coupon_gain);

		initViews();
		bindListeners();
		// Must run after initViews, because it writes into moneyText and messageText and may
		// finish at once.
		checkDailyReset();
	}

	// 消费所有触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true marks every touch that reaches the activity as handled, so the default
		// Activity handling, which can close a window on an outside touch, never runs.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		clearCouponCache();
	}

	void checkDailyReset() {
		String couponStr = readCouponCache();
		// Text that is not valid JSON makes the constructor throw; the exception is only logged
		// and couponJson stays null, which the next check turns into finish().
		try {
			couponJson = new JSONObject(couponStr);
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}
		if (couponJson == null) {
			finish();
		} else {
			moneyText.setText(couponJson.optString(StringDecoder.decode("")));
			messageText.setText(couponJson.optString(StringDecoder.decode("")));
		}
	}

	void initViews() {
		moneyText = (TextView) findViewById(R.id.yh_pay_coupon_money);
		gainView = findViewById(R.id.yh_pay_coupon_gain);
		messageText = (TextView) findViewById(R.id.yh_pay_coupon_message);
		closeImage = (ImageView) findViewById(R.id.yh_pay_coupon_close);

		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		// Offsets of 5dp and 19dp, converted to pixels, move the window right and up from where
		// its gravity places it.
		int screen_width = CommonUtils.dpToPx(this, 5.0F);
		int screen_height = CommonUtils.dpToPx(this, 19.0F);

		wl.x = screen_width;
		wl.y = -screen_height;
		window.setAttributes(wl);
	}

	void bindListeners() {
		// Only the claim view goes through DebouncedClickListener, which wraps this same onClick;
		// close is bound directly.
		gainView.setOnClickListener(new DebouncedClickListener(this));
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.yh_pay_coupon_gain:
			showLoadingDialog(null);
			// Request id 100 links this call to its case in onResponse, and the argument is read
			// from the cached couponJson.
			RequestBuilder.buildLongIntRequest(couponJson.optInt(StringDecoder.decode("")), 1)
					.requestWithTag(this, 100, StringDecoder.decode(""));
			break;
		case R.id.yh_pay_coupon_close:
			clearCouponCache();
			finish();
			break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject json = response.getJson();
		int msgId = json.optInt(StringDecoder.decode(""));
		switch (requestId) {
		case 100:
			dismissLoadingDialog();
			// Any nonzero code shows the server's message and keeps this screen open, so the claim
			// can be tried again.
			if (msgId == 0) {
				showToast2(StringDecoder.decode(""));
				clearCouponCache();
				if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
					startActivityWithTwoExtras(VipActivity.class, StringDecoder.decode(""), MineActivity.class,
							StringDecoder.decode(""), StringDecoder.decode(""));
				} else {
					MyApplication.alternateActivityClass = null;
					startActivityWithExtra(VipActivity.class, StringDecoder.decode(""), StringDecoder.decode(""));
				}
				finish();
			} else {
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

	@Override
	public void onNetworkError(int requestId) {
		super.onNetworkError(requestId);
	}

	private String readCouponCache() {
		return Prefs.getString(StringDecoder.decode(""));
	}

	/**
	 * These static helpers all use the same decoded Prefs key, so the cache can be written,
	 * checked or cleared without an instance.
	 */
	public static void saveCouponCache(String coupon) {
		Prefs.putString(StringDecoder.decode(""), coupon);
	}

	public static boolean hasCouponCache() {
		return Prefs.contains(StringDecoder.decode(""));
	}

	public static void clearCouponCache() {
		Prefs.remove(StringDecoder.decode(""));
	}
}
