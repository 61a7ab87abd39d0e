package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 离开充值/付费页面的确认框（1-会员页、快捷充值，2-支付页，3-首页广告）
 */
public class RechargeDialog extends Dialog implements View.OnClickListener {

	private TextView messageText;
	private Button cancelButton;
	private Button confirmButton;
	private OnDialogClickListener listener;

	public RechargeDialog(Context context, int type) {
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
			messageText.setText(R.string.pay_recharge_dialog_leave_vip);
		} else if (type == 2) {
			messageText.setText(R.string.pay_recharge_dialog_leave_pay);
		} else {
			messageText.setText(R.string.pay_recharge_dialog_ad);
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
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

	public interface OnDialogClickListener {
		void onConfirm();

		void onCancel();
	}
}
