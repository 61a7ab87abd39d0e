/*
 * Collects a nickname and a sex, checks that both are given, and hands them on in a User to
 * PhoneBoundActivity. Nothing is sent to the server on this screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;

/**
 * 注册: 填写昵称和性别, 再到绑定手机页用验证码注册
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLayout;
	private EditText nicknameEdit;
	private RadioButton manButton, womanButton;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_regist);
		backLayout = (LinearLayout) findViewById(R.id.regist_back_ly);
		nicknameEdit = (EditText) findViewById(R.id.regist_nickname_et);
		manButton = (RadioButton) findViewById(R.id.regist_sex_man_rb);
		womanButton = (RadioButton) findViewById(R.id.regist_sex_woman_rb);
		nextButton = (Button) findViewById(R.id.regist_next_btn);
		backLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_back_ly:
			finish();
			break;
		case R.id.regist_next_btn:
			// The text is trimmed, so a nickname of spaces only counts as empty and is refused.
			String nickname = getTrimmedText(nicknameEdit);
			if (nickname.length() == 0) {
				showToast2(StringDecoder.decode(""));
				return;
			}
			// If neither radio button is checked, no sex was chosen: the toast is shown and the
			// screen stays open.
			if (!manButton.isChecked() && !womanButton.isChecked()) {
				showToast2(StringDecoder.decode(""));
				return;
			}
			User user = new User();
			user.setNickname(nickname);
			// Sex is 1 for man and 0 otherwise; the check above makes otherwise mean woman.
			user.setSex(manButton.isChecked() ? 1 : 0);
			// This activity is not finished, so going back from the phone screen returns here.
			startActivityWithExtra(PhoneBoundActivity.class, StringDecoder.decode(""), user);
			break;
		default:
			break;
		}
	}
}
