/*
 * Shows a splash screen, decides whether this launch goes on, and then forwards to NearbyActivity
 * or leaves the register and login buttons to the user. onCreate runs checkLaunchState and then
 * enterIfLoggedIn; only if neither ends the launch does it inflate the layout, start one of two
 * animations and post scheduleInit. The result callback a(c, int, String) sets loadSuccess, and
 * the countdown timer sets delayDone. Forwarding happens on one of two paths: the scale animation
 * ends after loadSuccess is already true, or the countdown's message 333 arrives after the
 * animation ended and a stored flag is set.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppSettings;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;

import frame.image.ImageLoader;
import frame.util.FileMover;
import frame.util.Logger;
import frame.util.Prefs;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity implements d {

	/**
	 * Created by checkDailyReset. Its own task cancels it when the count runs out, the scale
	 * animation's end cancels it early, and onDestroy cancels it.
	 */
	private Timer countdownTimer = null;
	/**
	 * Set true only from the timer thread when the countdown ends, and read on the main thread by
	 * the message 333 handler and by the scale animation's end listener.
	 */
	private Boolean delayDone = false; // 延时是否结束，默认false
	private boolean animationDone = false; // 动画结束默认false
	/**
	 * Decremented once per tick, with the first tick at 5 s and then one each second. Starting
	 * from 2 it becomes 1 at 5 s, 0 at 6 s and -1 at 7 s, so the delay ends at 7 s unless
	 * loadSuccess is true at an earlier tick.
	 */
	private int countdown = 2; // 倒计时剩余次数

	// 启动图片
	private SimpleDraweeView splashImage;
	private LinearLayout bottomLayout;
	private ImageView registImage;
	private ImageView loginImage;

	/**
	 * Written only by the result callback. It is true after errCode 0 unless a returned value
	 * matches one of the rejected values.
	 */
	private boolean loadSuccess; // 加载成功与否
	private e sdk;

	/**
	 * Created on the main thread in field initialisation, so message 333, which the timer thread
	 * sends, is handled on the main thread. That lets enterNearby start an activity safely.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 333:
					if (delayDone && animationDone && Prefs.getBoolean(StringDecoder.decode(""))) {
						sdk.a((d) LoadingActivity.this);
						enterNearby();
					}
					break;
			}
		}
	};

	/**
	 * Only the two bottom image ids are handled; any other view id is ignored.
	 */
	View.OnClickListener bottomClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.loading_bottom_regist_img:
					startActivity(RegistActivity.class);
					break;
				case R.id.loading_bottom_login_img:
					startActivity(LoginActivity.class);
					break;
			}
		}
	};

	/**
	 * The condition is an OR, so when loadSuccess is true the avatar value is stored even if it is
	 * empty. finish() removes the splash screen so Back does not return to it.
	 */
	private void enterNearby() {
		if (loadSuccess || !TextUtils.isEmpty(MyApplication.getUserAvatar()))
			Prefs.putString(StringDecoder.decode(""), MyApplication
				.getUserAvatar());
		startActivityWithExtra(NearbyActivity.class,
			StringDecoder.decode(""), loadSuccess);
		overridePendingTransition(R.anim.push_left_in_no_alpha,
			R.anim.push_left_out_no_alpha);
		finish();
	}

	// 创建平移动画
	private TranslateAnimation createSlideAnimation() {
		// Moves the view from one full height of itself below its place (y fraction 1 to 0) up
		// into place. It runs once, at linear speed, over 800 ms.
		TranslateAnimation a = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		a.setInterpolator(new LinearInterpolator());
		a.setRepeatCount(0);
		a.setDuration(800);
		return a;
	}

	// 创建缩放动画
	private ScaleAnimation createScaleAnimation() {
		// Grows the view from 1.0 to 1.2 times its size around its centre over 2000 ms. fillAfter
		// keeps the enlarged last frame.
		ScaleAnimation a = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(2000);
		a.setFillAfter(true);
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// This listener is the only place that sets animationDone, so the path that does
				// not use the scale animation never forwards on its own. If loadSuccess is already
				// true, a pending countdown is cancelled and the user is forwarded at once.
				// Otherwise message 333 forwards later.
				animationDone = true;
				if (loadSuccess) {
					if (!delayDone) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					enterNearby();
				}
			}
		});
		return a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An instance started while its task is only being brought to front is finished at once.
		// checkLaunchState runs first; enterIfLoggedIn runs only if checkLaunchState returns
		// false, and a true result from either one finishes the activity.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
			!= 0) {
			finish();
		} else if (!checkLaunchState() && !enterIfLoggedIn()) {
			setContentView(R.layout.yh_base_loading);
			initViews();
			loadSplashImage();
			scheduleInit();
		} else {
			finish();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Must run before loadSplashImage, which uses splashImage and bottomLayout.
		splashImage = (SimpleDraweeView) findViewById(R.id.start_id_img);
		bottomLayout = (LinearLayout) findViewById(R.id.loading_bottom_ll);
		registImage = (ImageView) findViewById(R.id.loading_bottom_regist_img);
		loginImage = (ImageView) findViewById(R.id.loading_bottom_login_img);

		registImage.setOnClickListener(bottomClickListener);
		loginImage.setOnClickListener(bottomClickListener);
	}

	/**
	 * 加载启动图片
	 */
	private void loadSplashImage() {
		// Both branches load an image sized to half the screen width and height. Only the branch
		// taken when the flag is set starts the scale animation. The other branch shows the bottom
		// buttons and slides them in.
		if (Prefs.getBoolean(StringDecoder.decode(""))) {
			com.facebook.drawee.interfaces.DraweeController controller = ImageLoader.buildController(splashImage, Uri.parse(StringDecoder
				.decode("")), MyApplication.deviceInfo.screenWidth / 2,
				MyApplication.deviceInfo.screenHeight / 2);
			splashImage.setController(controller);
			splashImage.startAnimation(createScaleAnimation());
		} else {
			com.facebook.drawee.interfaces.DraweeController controller = ImageLoader.buildController(splashImage, Uri.parse(StringDecoder
				.decode("")), MyApplication.deviceInfo.screenWidth / 2,
				MyApplication.deviceInfo.screenHeight / 2);
			splashImage.setController(controller);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.startAnimation(createSlideAnimation());
		}
	}

	/**
	 * 记录当前时间，初始化sdk并开始倒计时
	 */
	private void scheduleInit() {
		// Posting with a 0 ms delay runs this after onCreate returns, once the layout and
		// animation have started. The timestamp is stored before initSdk because TimeCheckReceiver
		// measures against it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				long currentTime = System.currentTimeMillis();
				Prefs.putLong(StringDecoder.decode(""), currentTime);
				initSdk();
				checkDailyReset();
			}
		}, 0);
	}

	/**
	 * 初始化sdk
	 */
	private void initSdk() {
		// Creates the object with e.a, builds a request from g.a() with a(0L) and a(3), and
		// registers this activity as the d listener. An exception from registration is printed and
		// swallowed, which leaves loadSuccess false.
		sdk = e.a((Context) this);
		com.tencent.a.a.g request = com.tencent.a.a.g.a();
		request.a(0L);
		request.a(3);
		try {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			sdk.a(request, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 5秒后每秒递减一次计数，计数用完或加载成功时结束延时并发送消息
	 */
	public void checkDailyReset() {
		// Cancelling a previous timer keeps at most one countdown pending. countdown is not reset
		// here. The task runs off the main thread, so it only sets delayDone and sends message
		// 333.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				if (countdown < 0 || loadSuccess) {
					countdownTimer.cancel();
					delayDone = true;
					handler.sendEmptyMessage(333);
				}
			}
		}, 1000 * 5, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(StringDecoder.decode(""), StringDecoder
			.decode(""));
		// onResume runs every time the screen returns to the foreground, so the null check
		// registers the receiver only once. onDestroy unregisters it.
		if (receiver == null) {
			receiver = new TimeCheckReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(StringDecoder.decode(""));
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it cannot send message 333 to a finished activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		// This is the same a((d) this) call that follows each handled result in the callback.
		if (sdk != null)
			sdk.a((d) this);

		if (receiver != null) {
			Logger.log(StringDecoder.decode(""),
				StringDecoder.decode(""));
			unregisterReceiver(receiver);
		}
	}

	class TimeCheckReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log(StringDecoder.decode(""), StringDecoder
				.decode(""));
			if (intent.getAction().equals(
				StringDecoder.decode(""))) {
				long currentTime = System.currentTimeMillis();
				long last = Prefs
					.getLong(StringDecoder.decode(""), 0L);
				long diff = currentTime - last;
				// Math.abs counts the clock moving both forward and back. For example, with a
				// stored value of 1,000,000 and a current time of 1,700,000, the difference of
				// 700,000 ms exceeds 600,000 ms (10 minutes), so the timestamp is updated and
				// initSdk runs again, replacing sdk.
				if (Math.abs(diff) > 1000 * 60 * 10) {
					Prefs.putLong(StringDecoder.decode(""), currentTime);
					initSdk();
				}
			}
		}
	}

	/**
	 * Stays null until the first onResume.
	 */
	private TimeCheckReceiver receiver;

	/**
	 * Results reported through this overload are ignored.
	 */
	@Override
	public void a(String httpUrl, int errorCode, String errMsg) {

	}

	@Override
	public void a(c msg, int errCode, String errMsg) {
		// The concatenation "" + turns a null from b() or c() into the text "null" before it is
		// stored. The url is normalised first, and region and appId may be replaced. If any of the
		// three then matches a rejected value, the method returns early and skips storage, stats
		// and the heartbeat.
		if (errCode == 0) {
			Logger.log(StringDecoder.decode(""), StringDecoder
				.decode(""));
			Prefs.putString(StringDecoder.decode(""), "" + msg.b());
			Prefs.putString(StringDecoder.decode(""), "" + msg.c());
			String url = msg.g();
			String appId = msg.h();
			String region = msg.f();

			if (!TextUtils.isEmpty(url)) {
				if (!url.endsWith(StringDecoder.decode("")))
					url = url + StringDecoder.decode("");
				if (region.equalsIgnoreCase(StringDecoder.decode("")))
					region = StringDecoder.decode("");
				if (appId.equalsIgnoreCase(StringDecoder.decode("")))
					appId = StringDecoder.decode("");
				if (url.startsWith(StringDecoder.decode("")))
					url = StringDecoder.decode("");
				if (StringDecoder.decode("").equals(region) || StringDecoder.decode("").equals(appId)
					|| StringDecoder.decode("").equals(url)) {
					loadSuccess = false;
					sdk.a((d) this);
					return;
				}
				Prefs.putString(StringDecoder.decode(""), region);
				Prefs.putString(StringDecoder.decode(""), url);
				// The same url is stored under two keys.
				Prefs.putString(StringDecoder.decode(""), url);
				Prefs.putString(StringDecoder.decode(""), appId);
				Logger.log("", StringDecoder.decode("") + region + StringDecoder.decode("") + url
					+ StringDecoder.decode("") + appId + "  " + new Date().toString());
			}
			sdk.a((d) this);
			// The stored level defaults to 0, which sends nothing. Only values 1 to 12 reach
			// sendStatsByType with an effect.
			int lvl = Prefs.getInt(StringDecoder.decode(""), 0);
			if (lvl > 0) {
				sendStatsByType(lvl);
			}
			// The heartbeat is sent only when a current user id exists.
			if (MyApplication.getCurrentUserId() != null)
				RequestBuilder.buildHeartbeatRequest().send(getSelf(), 666);
			// Set last, after all storage, so the timer task and the animation listener see
			// success only once the values are saved.
			loadSuccess = true;
		} else {
			Logger.log(StringDecoder.decode(""),
				StringDecoder.decode(""));
			loadSuccess = false;
		}
	}

	/**
	 * Each case passes its own five values to savePrefs, and any other number does nothing.
	 */
	private void sendStatsByType(int i) {
		switch (i) {
			case 1:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 2:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 3:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 4:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 5:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 6:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 7:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 8:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 9:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 10:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			case 11:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;

			case 12:
				savePrefs(StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
				break;
			default:
				break;
		}
	}

	/**
	 * Writes its arguments under six keys, with the fourth argument stored under two of them.
	 */
	private void savePrefs(String first, String second, String third,
						   String fourth,
						   String fifth) {
		Prefs.putString(StringDecoder.decode(""), first);
		Prefs.putString(StringDecoder.decode(""), second);
		Prefs.putString(StringDecoder.decode(""), third);
		Prefs.putString(StringDecoder.decode(""), fourth);
		Prefs.putString(StringDecoder.decode(""), fourth);
		Prefs.putString(StringDecoder.decode(""), fifth);

	}

	/**
	 * Every key event is routed to handleBackPress and consumed by returning true.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		handleBackPress();
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Repeats the launch checks for an intent delivered to an existing instance; the result of
		// enterIfLoggedIn is not used. The brought-to-front check from onCreate is not repeated
		// here.
		super.onNewIntent(intent);
		if (!checkLaunchState() && enterIfLoggedIn())
			;
	}

	/**
	 * Returns true when it has finished the app: either the SD card is not mounted (a toast is
	 * shown, then the app exits), or a stored flag is set (files in
	 * ProgressDownloader.EXTERNAL_DIR are moved, then the app exits). It returns false only when
	 * the card is mounted and the flag is unset.
	 */
	private boolean checkLaunchState() {
		boolean doSth = true;

		if (!CommonUtils.isSdCardMounted()) {
			showToast2(StringDecoder.decode(""));
			finish();
			MyApplication.exitApp(getApplicationContext());
		} else {
			Logger.log(StringDecoder.decode(""), StringDecoder
				.decode(""));
			if (Prefs.getBoolean(StringDecoder.decode(""))) {
				Logger.log(StringDecoder.decode(""),
					StringDecoder.decode(""));
				FileMover
					.moveFiles(ProgressDownloader.EXTERNAL_DIR);
				finish();
				MyApplication.exitApp(getApplicationContext());
			} else {
				doSth = false;
			}
		}

		return doSth;
	}

	/**
	 * When the stored flag is set, it clears the flag first so this runs only once, replaces
	 * settingsHolder with fresh AppSettings, calls logout2 and jumps to NearbyActivity through the
	 * clear-task helper. It returns true so onCreate finishes.
	 */
	private boolean enterIfLoggedIn() {
		boolean doSth = false;

		if (Prefs.getBoolean(StringDecoder.decode(""))) {
			Logger.log(StringDecoder.decode(""),
				StringDecoder.decode(""));
			Prefs
				.putBoolean(StringDecoder.decode(""), false);
			MyApplication.settingsHolder = new AppSettings();
			MyApplication.logout2();

			ActivityJumper.startActivityLoginClearTask(getSelf(),
				NearbyActivity.class);
			doSth = true;
		}

		return doSth;
	}
}
