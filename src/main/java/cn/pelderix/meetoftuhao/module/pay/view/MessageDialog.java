package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 只有一条提示和一个确定键的对话框
 */
public class MessageDialog extends Dialog {

	private TextView messageText;
	private Button confirmButton;

	public MessageDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_message_dialog);
		getWindow().setLayout(-1, -2);
		messageText = (TextView) findViewById(R.id.pay_message_dialog_message_tx);
		confirmButton = (Button) findViewById(R.id.pay_message_dialog_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}
}
