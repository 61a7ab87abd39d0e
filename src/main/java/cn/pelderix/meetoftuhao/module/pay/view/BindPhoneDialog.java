package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 充值成功后询问是否绑定手机号
 */
public class BindPhoneDialog extends Dialog implements View.OnClickListener {

	private TextView messageText;
	private Button skipButton;
	private Button bindButton;
	private OnBindListener listener;

	public BindPhoneDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.yh_pay_choice_dialog);
		getWindow().setLayout(-1, -2);
		setCanceledOnTouchOutside(false);
		messageText = (TextView) findViewById(R.id.pay_choice_dialog_message_tx);
		skipButton = (Button) findViewById(R.id.pay_choice_dialog_cancel_btn);
		bindButton = (Button) findViewById(R.id.pay_choice_dialog_confirm_btn);
		messageText.setText(R.string.pay_bind_phone_message);
		skipButton.setText(R.string.pay_word_skip);
		bindButton.setText(R.string.pay_word_bind);
		skipButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
	}

	public void setOnBindListener(OnBindListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.pay_choice_dialog_confirm_btn) {
			listener.onBind();
		} else {
			listener.onSkip();
		}
	}

	public interface OnBindListener {
		void onBind();

		void onSkip();
	}
}
