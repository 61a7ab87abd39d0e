/*
 * The same one-button message dialog, with nothing added to it.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;

/**
 * The pay screen's notice when an order fails.
 */
public class PayTipDialog extends MessageDialog {

	public PayTipDialog(Context context) {
		super(context);
	}
}
