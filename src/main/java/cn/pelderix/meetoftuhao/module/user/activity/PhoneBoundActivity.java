/*
 * Drives a phone-binding screen where the user enters a phone number, an optional verification
 * code and a password. Asking for a code sends request 111 and starts a one-second timer whose
 * background ticks reach the UI through the handler to show a countdown on the button. The
 * complete button sends a login request (333) when a User came in the intent, otherwise a bind
 * request (222). A successful login stores the user in MyApplication and chains a user-info
 * request (444), which ends by opening BindInvitationCodeActivity. The timer field is shared by
 * the click path, the network callbacks and onDestroy, and each cancels it before nulling it.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;
import frame.util.Prefs;
import frame.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneBoundActivity extends BaseActivity {
	private LinearLayout backLayout;
	private EditText phoneEdit,verificationEdit, passwordEdit;
	private Button verificationButton, completeButton;
	private Timer timer = null;
	private LinearLayout verificationLayout;
	/**
	 * Seconds left on the code button: set to 61 on the UI thread, decremented on the timer thread
	 * and read by the handler.
	 */
	private int countdown;
	private String phone;
	/**
	 * Read from the intent with a false default, so the 222 branch finishes the screen unless the
	 * caller asked for a jump.
	 */
	private Boolean jumpAfterBind;
	/**
	 * When non-null, the complete button logs in (333) instead of binding (222), and the object is
	 * passed on to the user-info request.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bound_main);
		initViews();
		
		Intent intent= getIntent();
		jumpAfterBind = intent.getBooleanExtra(StringDecoder.decode(""), false);
		user = (User) intent.getSerializableExtra(StringDecoder.decode(""));
	}
	
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.phone_bound_back_ly);
		backLayout.setOnClickListener(clickListener);
		phoneEdit = (EditText) findViewById(R.id.phone_bound_phone_edt);
		verificationEdit = (EditText) findViewById(R.id.phone_bound_verification_edt);
		passwordEdit = (EditText) findViewById(R.id.phone_bound_password_edt);
		verificationButton=(Button) findViewById(R.id.phone_bound_verification_btn);
		verificationButton.setOnClickListener(clickListener);
		completeButton=(Button) findViewById(R.id.phone_bound_complete_btn);
		completeButton.setOnClickListener(clickListener);
		verificationLayout = (LinearLayout) findViewById(R.id.phone_bound_verification_ll);
		// With bind type 1 the code row is hidden; the complete-button check tests this row's
		// visibility, so no code is then required.
		if(MyApplication.currentUser!=null&&MyApplication.currentUser.getPhoneBindType()==1){
        	verificationLayout.setVisibility(View.GONE);
        }
	}

	@Override
	public void onResponse(ApiResponse res, int what) {
		JSONObject json = res.getJson();
		switch (what) {
			// A nonzero status marks a failed code request, so the countdown is stopped and the
			// button restored for an immediate retry.
			case 111:
				showToast2(res.getString(StringDecoder.decode("")));
				if (json.optInt(StringDecoder.decode("")) != 0) {
					if(timer!=null){
						timer.cancel();
						timer=null;
					}
					verificationButton.setEnabled(true);
					verificationButton.setText(StringDecoder.decode(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				}
				break;
			case 222:
				dismissLoadingDialog();
				if (json.optInt(StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
					Prefs.putString(StringDecoder.decode(""),phone);
					// The alternate activity class is cleared after one use so later binds fall
					// back to finish(); CLEAR_TOP with SINGLE_TOP reuses an existing instance of
					// it.
					if(jumpAfterBind&&MyApplication.alternateActivityClass!=null){
						Intent intent= new Intent(getSelf(),MyApplication.alternateActivityClass);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						getSelf().startActivity(intent);
						MyApplication.alternateActivityClass=null;
					}else{
						finish();
					}
				}else{
					showToast2(res.getString(StringDecoder.decode("")));
				}
				break;
			case 333: {
				dismissLoadingDialog();
				if (json.optInt(StringDecoder.decode("")) == 0) {
					User currentUser;
					String name = json.optString(StringDecoder.decode(""));
					String pwd = json.optString(StringDecoder.decode(""));
					currentUser = JsonParser.parseUser2(json);
					currentUser.setLoginName(name);
					currentUser.setLoginPassword(pwd);
					MyApplication.currentUser = currentUser;
					MyApplication.saveUserData();
					MyApplication.initRongListeners();

					Intent loginMsgIntent = new Intent(this, Receiver.class);
					loginMsgIntent.setAction(StringDecoder.decode(""));
					sendBroadcast(loginMsgIntent);

					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					Intent intentUser = new Intent(this, Receiver.class);
					intentUser.setAction(StringDecoder.decode(""));
					sendBroadcast(intentUser);

					// Kept so the 444 branch can copy the user id and login name back onto the
					// freshly parsed user.
					MyApplication.backupUser = currentUser;
					Prefs.putString(StringDecoder.decode(""),phone);
					Prefs.putBoolean(StringDecoder.decode(""),true);
					saveLoginTime();
					// Shown again because the 444 branch dismisses it.
					showLoadingDialog(null);
					RequestBuilder.buildUserInfoRequest(currentUser.getUserId().longValue(), name, user).send(getSelf(), 444);
				} else {
					showToast2(res.getString(StringDecoder.decode("")));
				}
				break;
			}
			case 444:
				dismissLoadingDialog();
				if (json.optInt(StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
					MyApplication.currentUser = JsonParser.parseUser2(json);
					MyApplication.currentUser.setUserId(MyApplication.backupUser.getUserId());
					MyApplication.currentUser.setLoginName(MyApplication.backupUser.getLoginName());
					MyApplication.currentUser.setLoginPassword(json.optString(StringDecoder.decode("")));
					MyApplication.saveUserData();
					MyApplication.initRongListeners();
					MyApplication.backupUser=null;

				} else {
					showToast2(res.getString(StringDecoder.decode("")));
				}
				// Runs whatever the status of request 444, so the flow always continues to the
				// invitation-code screen.
				startActivityClearTopWithExtra(BindInvitationCodeActivity.class, StringDecoder.decode(""), true);
				break;
			default:
				break;
		}
	}


	/** 保存登录时间 */
	private void saveLoginTime() {
		// The same timestamp is written under two preference keys, and the analytics flag is set
		// before both tracking calls run.
		SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
		String dateString = dateFormat.format(new Date());
		Prefs.putString(StringDecoder.decode(""), dateString);
		Prefs.putString(StringDecoder.decode(""), dateString);
        MyApplication.analyticsEnabled=true;
		AnalyticsTracker.trackMainEvents();
		AnalyticsTracker.trackFilterEvents();
	}

	@Override
	public void onNetworkError(int what) {
		super.onNetworkError(what);
		switch (what) {
			// A network failure on the code request restores the button exactly as a failed 111
			// response does.
			case 111:
				verificationButton.setEnabled(true);
				verificationButton.setText(StringDecoder.decode(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				if(timer!=null){
					timer.cancel();
					timer=null;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the TimerTask from posting to the handler after the views are
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Created on the activity's thread, so button updates from timer ticks run on the UI thread;
	 * 0x90 is a tick, 0x91 is the end of the countdown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0x90:
					if (countdown > 0) {
						verificationButton.setText(StringDecoder.decode("") + countdown+StringDecoder.decode(""));
						verificationButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
					} else {
						verificationButton.setText(StringDecoder.decode(""));
						verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
					}
					break;
				case 0x91:
					// Re-enabling happens only here and on the two failure paths of request 111.
					verificationButton.setEnabled(true);
					verificationButton.setText(StringDecoder.decode(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
					break;
				default:
					break;
			}

		}
	};
	/**
	 * Restarts the countdown: any earlier timer is cancelled first so two tasks never decrement
	 * countdown together, then a task runs at once and every 1000 ms. From 61 the first tick shows
	 * 60; the tick about 60 s later takes it to 0, cancels the timer and posts 0x91.
	 */
	public void checkDailyReset() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				if (countdown < 1) {
					// Cancelling from inside the task stops further runs; the current run still
					// posts 0x91.
					timer.cancel();
					handler.sendEmptyMessage(0x91);
				} else {
					handler.sendEmptyMessage(0x90);
				}
			}
		}, 0, 1000);
	}

	View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.phone_bound_back_ly:
					finish();
					break;
				case R.id.phone_bound_verification_btn:
					// The number must be non-empty and numeric before a code is requested.
					String username = phoneEdit.getText().toString();
					if (TextUtils.isEmpty(username)) {
						showToast2(StringDecoder.decode(""));
						return;
					}
					if (!CommonUtils.isNumber(username)) {
						showToast2(StringDecoder.decode(""));
						return;
					}
					RequestBuilder.buildStringTypeRequest(username).send(getSelf(), 111);
					// Set to 61 because the first tick fires immediately and decrements before
					// display, so the button starts at 60.
					countdown = 61;
					verificationButton.setEnabled(false);
					checkDailyReset();
					break;
				case R.id.phone_bound_complete_btn:
					phone = phoneEdit.getText().toString();
					String code = verificationEdit.getText().toString();
					String password = passwordEdit.getText().toString();
					if (phone.length() == 0) {
						showToast2(StringDecoder.decode(""));
						return;
					}
					if (!CommonUtils.isNumber(phone)) {
						showToast2(StringDecoder.decode(""));
						return;
					}
					// The code is required only when its row is visible, matching the bind-type
					// check in initViews.
					if (verificationLayout.getVisibility() == View.VISIBLE && code.length() == 0) {
						showToast2(StringDecoder.decode(""));
						return;
					}
					if (password.length() == 0) {
						showToast2(StringDecoder.decode(""));
						return;
					}

					showLoadingDialog(null);
					// A User passed in the intent selects the login path, whose success triggers
					// the user-info chain; without one a plain bind request is sent.
					if (user != null) {
						RequestBuilder.buildLoginRequest(phone, password, code).send(getSelf(), 333);
					}else{
						RequestBuilder.buildSessionStringTripleRequest(phone, code, password).send(getSelf(), 222);
					}
					break;
				default:
					break;
			}
		}
	};
}
