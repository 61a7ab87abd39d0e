/*
 * Collects a free-text suggestion from a logged-in user and submits it. The submit area rejects
 * blank input with a toast; otherwise it shows a loading dialog and sends the trimmed text as
 * request 111. onResponse closes the screen on code 0 or shows the server's message. The tips line
 * is built from three decoded pieces, and its middle piece depends on paid membership.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
	private LinearLayout backLayout;
	private LinearLayout submitLayout;
	private EditText suggestionEt;
	private TextView tipsTv;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Without a current user the layout is never inflated, so checkDailyReset and its view
		// bindings are skipped.
		if(MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(getSelf(), FeedBackActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_setting_feedback);
			checkDailyReset();
		}
	}

	void checkDailyReset() {
		backLayout = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		backLayout.setOnClickListener(clickListener);
		submitLayout = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);
		submitLayout.setOnClickListener(clickListener);
		suggestionEt = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
		
		tipsTv = (TextView)findViewById(R.id.setting_feedback_tips_tv);
		
		// Runs once at setup, so the membership-dependent middle piece is fixed for the life of
		// this screen.
		tipsTv.setText(StringDecoder.decode("")
				+(MyApplication.hasPaidMembership()?StringDecoder.decode(""):StringDecoder.decode(""))+StringDecoder.decode(""));
	}
	
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_feedback_back_ly: // 返回键
				finish();
				break;
			case R.id.setting_feedback_submit_ly: // 提交
				// Whitespace-only input counts as blank because of trim; break leaves the switch
				// without sending anything.
				if (suggestionEt.getText().toString().trim().equals("")) { // 没有填建议
					showToast2(StringDecoder.decode(""));
					break;
				}
				showLoadingDialog(StringDecoder.decode(""));
				RequestBuilder.buildStringOnlyRequest(suggestionEt.getText().toString().trim()).send(getSelf(), 111);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResponse(ApiResponse result, int requestId) {
		// getJson runs for every response before the id check, and the loading dialog is dismissed
		// whatever the id.
		JSONObject json = result.getJson();
		dismissLoadingDialog();
		if (requestId == 111) {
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
