/*
 * Shows a message with a cancel button and a confirm button in a full-width dialog window. Both
 * buttons dismiss the dialog, and confirm then calls the registered ConfirmListener if one is set.
 * The extra public button fields and the second setter name are aliases of the same two buttons
 * and the same setter.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 确认对话框：一条消息，一个取消键，一个确认键
 */
public class ChoiceDialog extends Dialog {
	public TextView messageText;
	public Button cancelButton;
	public Button confirmButton;
	// 调用方使用的另外几组按钮名，指向同一对按钮
	public Button negativeButton;
	public Button positiveButton;
	public Button leftButton;
	public Button rightButton;
	public Button firstButton;
	public Button secondButton;
	private ConfirmListener confirmListener;

	public ChoiceDialog(Context context, int theme) {
		super(context, theme);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_choice_dialog, null);
		setContentView(contentView);
		// This must follow setContentView; the window fills the screen width and wraps its content
		// in height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageText = (TextView) contentView.findViewById(R.id.date_choice_dialog_message_tx);
		cancelButton = (Button) contentView.findViewById(R.id.date_choice_dialog_cancel_btn);
		confirmButton = (Button) contentView.findViewById(R.id.date_choice_dialog_confirm_btn);
		negativeButton = leftButton = firstButton = cancelButton;
		positiveButton = rightButton = secondButton = confirmButton;
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing comes first, so the listener always runs after the dialog has closed.
				dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The title goes into the message view rather than a window title, so setTitle and
		// setMessage overwrite each other.
		messageText.setText(title);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.confirmListener = listener;
	}

	/**
	 * This is an alias of setConfirmListener; a later call through either name replaces the
	 * earlier listener.
	 */
	public void setOnConfirmListener(ConfirmListener listener) {
		setConfirmListener(listener);
	}

	public interface ConfirmListener {
		void onConfirm();
	}
}
