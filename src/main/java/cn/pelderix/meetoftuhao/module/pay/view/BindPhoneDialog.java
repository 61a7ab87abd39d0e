/*
 * Reuses the base pay dialog with the bind-phone message and relabels its buttons as skip and
 * bind. setOnBindListener wraps the caller's listener in the base choice listener, mapping cancel
 * to onSkip and confirm to onBind.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;

import cn.pelderix.meetoftuhao.R;

/**
 * After a payment: bind a phone number or skip.
 */
public class BindPhoneDialog extends PayDialog {

	public BindPhoneDialog(Context context, int theme) {
		super(context, theme, context.getText(R.string.pay_bind_phone_message));
		cancelButton.setText(R.string.pay_word_skip);
		confirmButton.setText(R.string.pay_word_bind);
	}

	/**
	 * This replaces any choice listener set earlier, since the base holds only one.
	 */
	public void setOnBindListener(final OnBindListener listener) {
		setOnChoiceListener(new OnChoiceListener() {
			@Override
			public void onCancel() {
				listener.onSkip();
			}

			@Override
			public void onConfirm() {
				listener.onBind();
			}
		});
	}

	public interface OnBindListener {
		void onBind();

		void onSkip();
	}
}
