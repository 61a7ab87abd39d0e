/*
 * A one-button variant of the pay dialog: the cancel button is hidden, and the message stays empty
 * until setMessage fills it.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.view.View;

import cn.pelderix.meetoftuhao.R;

/**
 * A message with one button that closes it.
 */
public class MessageDialog extends PayDialog {

	public MessageDialog(Context context) {
		super(context, R.style.Dialog, "");
		cancelButton.setVisibility(View.GONE);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}
}
