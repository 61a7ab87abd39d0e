/*
 * Builds a two-button dialog from one layout. The protected constructor sets the message, sizes
 * the window and routes both buttons to onClick; the public constructor picks the message by type.
 * Subclasses relabel or hide the protected buttons after super returns. A tap always closes the
 * dialog first and then reports the choice to the single listener, if one is set.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * The voice call's pay prompt (1: confirm a paid call, 2: too little balance, recharge); the pay module's other
 * message dialogs build on it.
 */
public class PayDialog extends Dialog implements View.OnClickListener {

	protected TextView messageText;
	protected Button cancelButton;
	protected Button confirmButton;
	private OnChoiceListener listener;

	public PayDialog(Context context, int type) {
		// Any type other than 1 gets the recharge message and a recharge label on the confirm
		// button.
		this(context, R.style.Dialog, context.getText(type == 1 ? R.string.pay_dialog_call : R.string.pay_dialog_recharge));
		if (type != 1) {
			confirmButton.setText(R.string.pay_word_recharge);
		}
	}

	protected PayDialog(Context context, int theme, CharSequence message) {
		super(context, theme);
		setContentView(R.layout.yh_pay_choice_dialog);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog takes the full width and the
		// height of its content.
		getWindow().setLayout(-1, -2);
		setCanceledOnTouchOutside(false);
		messageText = (TextView) findViewById(R.id.pay_choice_dialog_message_tx);
		cancelButton = (Button) findViewById(R.id.pay_choice_dialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.pay_choice_dialog_confirm_btn);
		messageText.setText(message);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void setOnChoiceListener(OnChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes even when no listener is set. A back press still cancels it without
		// reaching onClick, so no callback fires in that case.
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
