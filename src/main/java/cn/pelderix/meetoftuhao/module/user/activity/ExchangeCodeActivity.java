/*
 * Redeems a code that the user types. onClick rejects empty input and otherwise sends the code as
 * request 110 behind a loading dialog. On a zero result field, onResponse copies a double, the VIP
 * type and the VIP end time from the reply into MyApplication, persists the user and closes. A
 * message from the reply is shown when it is non-empty, and a fixed one otherwise. On failure it
 * shows the reply's message and keeps the screen open so the user can retry.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;

import org.json.JSONObject;

public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout backLayout;
	private EditText codeEdit;
	private Button confirmButton;
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_exchange_code);
		findViews();
	}
	
	private void findViews(){
		backLayout = (LinearLayout) this.findViewById(R.id.yh_user_exchange_code_back);
		codeEdit = (EditText) this.findViewById(R.id.yh_user_exchange_code_et);
		confirmButton = (Button) this.findViewById(R.id.yh_user_exchange_code_btn);
		
		backLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_user_exchange_code_back:
			finish();
			break;
			
		case R.id.yh_user_exchange_code_btn:
			code = codeEdit.getText().toString();
			// Empty input shows a toast and sends nothing, so no loading dialog is left open.
			if(TextUtils.isEmpty(code)){
				showToast2(StringDecoder.decode(""));
			} else {
				showLoadingDialog(StringDecoder.decode(""));
				RequestBuilder.buildStringCheckRequest(code).send(getSelf(), 110, StringDecoder.decode(""));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject res = response.getJson();
		switch (requestCode) {
		case 110:
			// Dismissed before checking the result, so both success and failure close the dialog.
			dismissLoadingDialog();
			if (res.optInt(StringDecoder.decode("")) == 0) {	//success
				MyApplication.saveLocation(null, res.optDouble(StringDecoder.decode("")));
				MyApplication.currentUser.setVipType(res.optInt(StringDecoder.decode("")));
				MyApplication.currentUser.setVipEndTime(res.optString(StringDecoder.decode("")));
				// Runs after the VIP fields are set, so the saved copy holds the new type and end
				// time.
				MyApplication.saveUserData();
				if (!TextUtils.isEmpty(res.optString(StringDecoder.decode(""))))
					showToast2(res.optString(StringDecoder.decode("")));
				else
					showToast2(StringDecoder.decode(""));
				// The screen closes only on success.
				this.finish();
			} else {
				showToast2(res.optString(StringDecoder.decode("")));
			}
			break;

		default:
			break;
		}
	}
}
