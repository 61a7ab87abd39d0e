/*
 * Lets a logged-in user change their password. onCreate inflates the form only when a current user
 * exists, and checkDailyReset binds every clickable view to one shared listener. That listener
 * validates both fields, then sends the old and new passwords as request 111. onResponse handles
 * only that id: it closes the screen on code 0 and otherwise shows the server's message. The eye
 * icon toggles masking of the new-password field and keeps its state in the image's tag.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
	private LinearLayout backLayout;
	private ImageView newPassImg;
	private Button backBtn;
	private Button changeBtn;
	private EditText oldPassEt,newPassEt;
	private TextView forgetPassTv;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Without a current user no layout is set and no views are bound; control passes to
		// ActivityJumper and this instance finishes.
		if(MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(getSelf(), ChangePasswordActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_setting_changepassword);
			checkDailyReset();
		}
	}

	/**
	 * Must run after setContentView, since every findViewById here depends on the inflated layout;
	 * the views are bound here and nowhere else.
	 */
	void checkDailyReset() {
		backLayout = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
		backLayout.setOnClickListener(clickListener);
		
		newPassImg=(ImageView) findViewById(R.id.change_pass_new_img);
		newPassEt=(EditText) findViewById(R.id.change_pass_new_et);
		oldPassEt=(EditText) findViewById(R.id.change_pass_old_et);
		newPassImg.setOnClickListener(clickListener);

		backBtn = (Button) findViewById(R.id.setting_changepassword_back_btn);
		backBtn.setOnClickListener(clickListener);
		changeBtn = (Button) findViewById(R.id.setting_changepassword_change_btn);
		changeBtn.setOnClickListener(clickListener);
		
		forgetPassTv = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
		forgetPassTv.setOnClickListener(clickListener);

	}
	
	/**
	 * Dispatches on the view id; this same instance is attached to every clickable view bound in
	 * checkDailyReset.
	 */
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_changepassword_forgetpaw_tx:
				startActivityClearTop(FindPassActivity.class);
				finish();
				break;
			case R.id.setting_changepassword_change_btn:
				
				String newPassword=newPassEt.getText().toString().trim();
				
				// The checks run in order: old password empty, new password empty, new password
				// invalid. The first failure shows a toast and returns before any progress dialog
				// or request.
				if (oldPassEt.getText().toString().trim().equals("")) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				if (newPassword.equals("")) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				if (!CommonUtils.isValidPassword(newPassword)) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				showProgress(StringDecoder.decode(""), StringDecoder.decode(""));
				
				// The id 111 here must match the check in onResponse. Both fields are re-read and
				// trimmed again, so the new password sent equals newPassword.
				RequestBuilder.buildStringPairRequest(oldPassEt.getText().toString().trim(), newPassEt.getText().toString().trim()).sendWithTag(getSelf(), 111, StringDecoder.decode(""));
				break;
			case R.id.change_pass_new_img:
				// The tag starts null, so the first tap takes the else branch and masks the text.
				// After that, taps alternate: a true tag makes the text plain, and a false tag
				// masks it again.
				Boolean is = (Boolean) newPassImg.getTag();
				if (is!=null && is) {
					newPassImg.setTag(false);
					newPassEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					newPassImg.setTag(true);
					newPassEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

				// Changing the transformation method can move the cursor, so it is put back at the
				// end of the text.
				newPassEt.setSelection(newPassEt.getText().length());
				break;
			case R.id.setting_changepassword_back_ly:
				finish();
				break;
			case R.id.setting_changepassword_back_btn:
				finish();
				break;
				
			default:
				break;
			}
		}
	};

	

	@Override
	public void onResponse(ApiResponse r, int requestId) {
		// The dialog is dismissed before the id check, so any response closes it.
		dismissLoadingDialog();
		if (requestId == 111) {
			JSONObject json = r.getJson();
			int code = json.optInt(StringDecoder.decode(""));
			if (code == 0) {
				showToast2(StringDecoder.decode(""));
				finish();
			} else {
				String message = json.optString(StringDecoder.decode(""));
				showToast2(message);
			}
		}
	}

	
}
