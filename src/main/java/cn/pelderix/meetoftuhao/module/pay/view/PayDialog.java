package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 语音通话付费提示（1-确认按分钟付费通话，2-余额不足去充值）
 */
public class PayDialog extends Dialog implements View.OnClickListener {

	private TextView messageText;
	private Button cancelButton;
	private Button confirmButton;
	private OnChoiceListener listener;

	public PayDialog(Context context, int type) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_choice_dialog);
		getWindow().setLayout(-1, -2);
		setCanceledOnTouchOutside(false);
		messageText = (TextView) findViewById(R.id.pay_choice_dialog_message_tx);
		cancelButton = (Button) findViewById(R.id.pay_choice_dialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.pay_choice_dialog_confirm_btn);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		if (type == 1) {
			messageText.setText(R.string.pay_dialog_call);
		} else {
			messageText.setText(R.string.pay_dialog_recharge);
			confirmButton.setText(R.string.pay_word_recharge);
		}
	}

	public void setOnChoiceListener(OnChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.pay_choice_dialog_confirm_btn) {
			listener.onConfirm();
		} else {
			listener.onCancel();
		}
	}

	public interface OnChoiceListener {
		void onCancel();

		void onConfirm();
	}
}
