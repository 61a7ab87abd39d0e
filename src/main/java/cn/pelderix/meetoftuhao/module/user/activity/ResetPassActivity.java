/*
 * Sends the typed new password together with two values saved in Prefs as one request with code
 * 102. On a zero result code it clears the stack back to the login screen; on any other code it
 * shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.net.model.ApiResponse;
import frame.util.Prefs;

/**
 * 重设密码: 用找回密码页存下的手机号和验证码设置新密码
 */
public class ResetPassActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLayout;
	private EditText passwordEdit;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_resetpass);
		backLayout = (LinearLayout) findViewById(R.id.resetpass_back_ly);
		passwordEdit = (EditText) findViewById(R.id.resetpass_password_et);
		submitButton = (Button) findViewById(R.id.resetpass_submit_btn);
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetpass_back_ly:
			finish();
			break;
		case R.id.resetpass_submit_btn:
			String password = getTrimmedText(passwordEdit);
			// Only an empty trimmed password is refused; there is no length or match check.
			if (password.length() == 0) {
				showToast2(StringDecoder.decode(""));
				return;
			}
			showLoadingDialog(StringDecoder.decode(""));
			// Each Prefs value falls back to empty when absent, and the request is still sent in
			// that case.
			RequestBuilder.buildStringTripleRequest(Prefs.getString(StringDecoder.decode(""), ""),
					Prefs.getString(StringDecoder.decode(""), ""), password).send(getSelf(), 102, StringDecoder.decode(""));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		dismissLoadingDialog();
		// optInt gives 0 when the field is missing or not numeric, so such a response also takes
		// the success branch.
		if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
			showToast2(StringDecoder.decode(""));
			// Login is brought to the top with the screens above it cleared, and then this screen
			// is finished too.
			startActivityClearTop(LoginActivity.class);
			finish();
		} else {
			showToast2(response.getString(StringDecoder.decode("")));
		}
	}
}
