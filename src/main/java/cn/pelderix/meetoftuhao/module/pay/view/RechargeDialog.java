/*
 * Picks one of three leave messages by type; any value other than 1 or 2 gets the third. Its click
 * listener interface adds nothing and is passed straight through as the base choice listener.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;

import cn.pelderix.meetoftuhao.R;

/**
 * Asks before leaving a pay screen (1: VIP or quick top-up, 2: checkout, 3: the home screen's offer).
 */
public class RechargeDialog extends PayDialog {

	public RechargeDialog(Context context, int type) {
		super(context, R.style.Dialog, context.getText(type == 1 ? R.string.pay_recharge_dialog_leave_vip
				: type == 2 ? R.string.pay_recharge_dialog_leave_pay : R.string.pay_recharge_dialog_ad));
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		setOnChoiceListener(listener);
	}

	public interface OnDialogClickListener extends OnChoiceListener {
	}
}
