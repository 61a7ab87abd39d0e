/*
 * Lets the user submit an invitation code. onCreate reads a launch flag from the intent, inflates
 * the layout and wires the views. onClick checks the entered text and sends it as request 333, and
 * onResponse stores the code on the current user when the reply's result field is 0. The
 * fromLaunch flag drives the flow: it hides either the back area or the skip link, blocks the back
 * key, and decides whether success opens DateListActivity or just finishes.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;

import org.json.JSONObject;

public class BindInvitationCodeActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout backLayout;
	private TextView skipText;
	private EditText codeEdit;
	private Button confirmButton;
	private String code;
	
	/**
	 * Defaults to false when the intent lacks the extra; true means the launch flow, with no back
	 * button and a skip link instead.
	 */
	private boolean fromLaunch = false;//是否显示返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromLaunch = this.getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		setContentView(R.layout.yh_user_bind_invitation_code);
		
		// Must run after setContentView, because the view lookups inside need the inflated layout.
		checkDailyReset();
	}
	
	private void checkDailyReset(){
		backLayout = (LinearLayout) this.findViewById(R.id.bind_invitation_code_back_ly);
		skipText = (TextView) this.findViewById(R.id.bind_invitation_code_skip_tv);
		codeEdit = (EditText) this.findViewById(R.id.bind_invitation_code_edt);
		confirmButton = (Button) this.findViewById(R.id.bind_invitation_code_btn);
		
		backLayout.setOnClickListener(this);
		skipText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		// Exactly one way out is shown: the launch flow gets the skip link, every other entry gets
		// the back area.
		if (fromLaunch)
			backLayout.setVisibility(View.GONE);
		else
			skipText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_invitation_code_back_ly:
			finish();
			break;
		
		case R.id.bind_invitation_code_skip_tv:
			startActivity2(DateListActivity.class);
			break;
			
		case R.id.bind_invitation_code_btn:
			// Kept in a field so that onResponse saves the same text that was submitted, not
			// whatever the edit box holds when the reply arrives.
			code = codeEdit.getText().toString();
			if(TextUtils.isEmpty(code)){
				showToast2(StringDecoder.decode(""));
			} else {
				showLoadingDialog(null);
				// 333 is the request code that onResponse matches to handle this reply.
				RequestBuilder.buildStringSubmitRequest(code).send(getSelf(), 333);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consuming the back key in the launch flow leaves skip or a successful bind as the
			// only ways forward.
			if (this.fromLaunch)
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject res = response.getJson();
		switch (requestCode) {
		case 333:
			this.dismissLoadingDialog();
			if (res.optInt(StringDecoder.decode("")) == 0) {	//success
				// Updates the in-memory user first, so the saveUserData call that follows persists
				// the new code.
				MyApplication.currentUser.setInvitationCode(code);
				MyApplication.saveUserData();
				if (this.fromLaunch)
					this.startActivity2(DateListActivity.class);
				else
					this.finish();
			} else {
				this.showToast2(response.getString(StringDecoder.decode("")));
			}
			break;

		default:
			break;
		}
	}
}
