/*
 * Settings screen for the payout account, with rows that open password change and phone binding,
 * plus a row showing the bound phone number. onCreate finds and wires the views through
 * checkDailyReset, which hides both phone rows. onResume fills the number row from Prefs and shows
 * it. onJsonResult, for request 111, shows either the number row or the bind-new-phone row,
 * depending on whether the response has a number.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

import frame.util.Prefs;

import org.json.JSONObject;

public class CashSetActivity extends BaseActivity {
	private RelativeLayout accountLayout;
	private RelativeLayout passwordLayout;
	private LinearLayout returnLayout;
	private RelativeLayout bindPhoneLayout;
	private TextView bindPhoneText;
	private RelativeLayout bindPhoneNewLayout;
	/**
	 * Number from the last request-111 response, or null when the response had none.
	 */
	private String boundPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_cash_account_set);

		// Must run after setContentView, since it looks up views that onResume and onJsonResult
		// use.
		checkDailyReset();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindPhoneText.setText(Prefs.getString(
				StringDecoder.decode("")));
		// Shown on every resume, even if an earlier response had swapped it for the bind-new-phone
		// row.
		bindPhoneLayout.setVisibility(View.VISIBLE);
	}

	private void checkDailyReset() {
		returnLayout = (LinearLayout) findViewById(R.id.pay_account_set_return_ll);
		returnLayout.setOnClickListener(clickListener);
		accountLayout = (RelativeLayout) findViewById(R.id.pay_account_set_account_rl);
		accountLayout.setOnClickListener(clickListener);
		passwordLayout = (RelativeLayout) findViewById(R.id.pay_account_set_password_rl);
		passwordLayout.setOnClickListener(clickListener);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_account_bind_phone_rl);
		bindPhoneLayout.setVisibility(View.GONE);
		bindPhoneText = (TextView) findViewById(R.id.pay_account_bind_phone_tx);
		bindPhoneNewLayout = (RelativeLayout) findViewById(R.id.pay_bind_phone_new_rl);
		bindPhoneNewLayout.setVisibility(View.GONE);
		bindPhoneNewLayout.setOnClickListener(clickListener);
	}

	@Override
	public void onJsonResult(JSONObject json, int status, int requestId) {
		super.onJsonResult(json, status, requestId);
		switch (requestId) {
		case 111:
			// Loading is dismissed for any status; on a non-zero status both rows keep their
			// current visibility.
			dismissLoading();
			if (status == 0) {
				// With a default of null, a missing key gives null and shows the bind-new-phone
				// row; any present value, even an empty one, is shown as the bound number.
				boundPhone = json.optString(StringDecoder.decode(""), null);
				if (boundPhone == null) {
					bindPhoneLayout.setVisibility(View.GONE);
					bindPhoneNewLayout.setVisibility(View.VISIBLE);
				} else {
					bindPhoneNewLayout.setVisibility(View.GONE);
					bindPhoneLayout.setVisibility(View.VISIBLE);
					bindPhoneText.setText(""+boundPhone); 
				}
			}
			break;
		}
	}

	/**
	 * Shared by the return, account, password and bind-new-phone rows; return finishes this
	 * screen, while password and bind-new-phone open their screens over it.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_account_set_return_ll:
				finish();
				break;
			case R.id.pay_account_set_password_rl:
				startActivity2(ChangePasswordActivity.class);
				break;
			case R.id.pay_bind_phone_new_rl:
				startActivity2(PhoneBoundActivity.class);
				break;
			}
		}
	};

}
