package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;

/**
 * 下单失败时的支付提示框
 */
public class PayTipDialog extends MessageDialog {

	public PayTipDialog(Context context) {
		super(context);
	}
}
