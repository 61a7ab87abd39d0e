/*
 * First step of password recovery: the user enters a phone number, asks for a verification code,
 * then submits the number and code together. Request 100 sends the code and starts a countdown. A
 * Timer task posts messages 144 and 145 to a main-thread Handler, which alone changes the views. A
 * network error or a non-zero result for request 100 stops the timer and re-enables the button.
 * Request 101 checks the pair; on success both values go into Prefs and ResetPassActivity opens.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.net.model.ApiResponse;
import frame.util.Prefs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 * 
 */
public class FindPassActivity extends BaseActivity {
	private EditText phoneEdit, codeEdit;
	private Button sendCodeButton, nextButton;
	private LinearLayout countdownLayout;	
	private TextView countdownText;
	/**
	 * Set on the UI thread, decremented on the timer thread and read by the handler to update the
	 * label.
	 */
	public int countdown;
	/**
	 * At most one timer runs, because checkDailyReset cancels any earlier one before creating a
	 * new one.
	 */
	public Timer timer = null;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_findpass);

		this.phoneEdit = (EditText) this.findViewById(R.id.findpass_loginname_et);
		this.codeEdit = (EditText) this.findViewById(R.id.findpass_code_et);
		sendCodeButton = (Button) this.findViewById(R.id.findpass_yzm_btn);
		nextButton = (Button) this.findViewById(R.id.findpass_next_btn);
		countdownLayout = (LinearLayout) this.findViewById(R.id.findpass_time_ly);
		countdownText = (TextView) this.findViewById(R.id.findpass_time_tx);

		TitleBarView titleBar = new TitleBarView(getSelf(), findViewById(R.id.yh_top));
		titleBar.setLeftIconAndTitle(R.drawable.x_yh_top_back,StringDecoder.decode(""));
		titleBar.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNumber = FindPassActivity.this.getTrimmedText(phoneEdit);
				// The phone number is checked before the code, so an empty phone number is
				// reported first.
				if (phoneNumber.length() == 0) {
					showToast2(StringDecoder.decode(""));
					return;
				}

				String code = FindPassActivity.this.getTrimmedText(codeEdit);
				if (code.length() == 0) {
					showToast2(StringDecoder.decode(""));
					return;
				}

				showLoadingDialog(StringDecoder.decode(""));
				RequestBuilder.buildPlainStringPairRequest(phoneNumber, code).send(getSelf(), 101, StringDecoder.decode(""));

			}

		});

		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNumber = FindPassActivity.this.getTrimmedText(phoneEdit);
				if (phoneNumber.length() == 0) {
					showToast2(StringDecoder.decode(""));
					return;
				}

				// The countdown starts and the button is disabled right away, without waiting for
				// the reply; failure paths undo both.
				RequestBuilder.buildPlainStringRequest(phoneNumber).send(getSelf(), 100, StringDecoder.decode(""));

				countdownLayout.setVisibility(View.VISIBLE);
				// The first tick runs immediately and brings this to 60, so 60 shows first. The
				// tick one second after 0 drives it to -1 and sends 145, about 61 seconds after
				// the tap.
				countdown = 61;
				sendCodeButton.setEnabled(false);
				FindPassActivity.this.checkDailyReset();
			}

		});

	}
	
	@Override
	public void onNetworkError(int requestFlag) {
		super.onNetworkError(requestFlag);
		// Only the code-sending request rolls back the countdown UI; errors on other requests get
		// just the base handling.
		if (requestFlag == 100) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			sendCodeButton.setEnabled(true);
			countdownLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		switch (requestCode) {
		case 101:
			this.dismissLoadingDialog();
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {	//success
				// The phone number and code are stored in Prefs before ResetPassActivity starts,
				// rather than passed in the intent.
				Prefs.put(StringDecoder.decode(""),
		        		getTrimmedText(phoneEdit));
				Prefs.put(StringDecoder.decode(""),
		        		getTrimmedText(codeEdit));
				this.startActivity2(ResetPassActivity.class);
			} else 
				this.showToast2(response.getString(StringDecoder.decode("")));
			break;
			
		case 100:
			// Only failure is handled. On success the countdown keeps running until the timer
			// re-enables the button.
			if (response.getJson().optInt(StringDecoder.decode("")) != 0) {	//fail
				showToast2(response.getString(StringDecoder.decode("")));
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				sendCodeButton.setEnabled(true);
				countdownLayout.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 145:
					sendCodeButton.setEnabled(true);
					countdownLayout.setVisibility(View.GONE);
					break;
	
				case 144:
					// Normally the timer sends 145 once the count goes negative, so the else
					// branch only hides the layout if a late 144 arrives.
					if (countdown >= 0)
						countdownText.setText("" + countdown);
					else
						countdownLayout.setVisibility(View.GONE);
					break;
			}
		}

	};
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Whatever key the base class forwards here closes the screen and is reported as consumed.
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void checkDailyReset(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Zero delay and a 1000 ms period, so the first decrement happens as soon as the timer is
		// scheduled.
		timer = new Timer();
		// ticks once per second; 144 updates the countdown, 145 re-enables the button
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				countdown--;
				if (countdown < 0) {
					// Cancelling from inside the task stops further runs; the UI change is left to
					// the handler on the main thread.
					timer.cancel();
					handler.sendEmptyMessage(145);
				} else {
					handler.sendEmptyMessage(144);
				}
			}

		}, 0, 1000);
	}
}
