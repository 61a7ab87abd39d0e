/*
 * Shows a password prompt and, when the input matches a stored value, opens ShowAppInfoActivity.
 * The confirm handler trims the text, shows a toast if it is empty, then passes it through
 * HashUtils.digest and HashUtils.hash and compares the result with expectedPassword. Cancel only
 * dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.HashUtils;

public class PasswordDialog extends Dialog implements
		android.view.View.OnClickListener {
	private EditText passwordEdit;
	private Button cancelButton;
	private Button confirmButton;
	/**
	 * Compared with equalsIgnoreCase, so letter case in the stored value and in the processed
	 * input does not matter.
	 */
	private static final String expectedPassword=StringDecoder.decode("");
	public PasswordDialog(Activity context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_setting_pass_comparison_dialog);
		// Set after setContentView, so the dialog spans the full width and wraps its height.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.yh_setting_pass_comparison_edit);
		cancelButton = (Button) findViewById(R.id.yh_setting_pass_comparison_cancel);
		confirmButton = (Button) findViewById(R.id.yh_setting_pass_comparison_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_setting_pass_comparison_cancel:
			dismiss();
			break;
		case R.id.yh_setting_pass_comparison_confirm:
			String password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getContext(), StringDecoder.decode(""),
						Toast.LENGTH_SHORT).show();
			} else {
				// The stored value must come from these same two steps, run in this order, or no
				// input can match.
				password = HashUtils.digest(password, true);
				password = HashUtils.hash(password);
				if (expectedPassword.equalsIgnoreCase(password)) {
					Intent intent = new Intent(getContext(),
							ShowAppInfoActivity.class);
					getContext().startActivity(intent);
					// Dismissed after the activity starts, so the dialog does not stay behind when
					// the user returns.
					dismiss();
				} else {
					Toast.makeText(getContext(), StringDecoder.decode(""),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
}
